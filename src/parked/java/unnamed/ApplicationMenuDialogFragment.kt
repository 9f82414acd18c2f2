package unnamed

        binding.actionOpenAppManifest.setOnClickListener {
            viewModel.onAppManifestClicked(app.packageName)
        }
