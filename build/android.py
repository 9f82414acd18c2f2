#!/usr/bin/env python3
"""Unpacks the Android libraries (.aar) that Maven copied to target/aars, puts their classes on the
class path (target/classes), and runs Debian's aapt over the app's and the libraries' resources:
R classes go to target/generated-sources/r, the resource table to target/resources.ap_.
Robolectric finds both through target/test-classes/com/android/tools/test_config.properties."""
import glob, os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def rewrite(path, in_values):
    """Turns resources made for aapt2 into ones aapt v1 takes (BUILD-NOTES.md, rewrites 1-4, 6, 7)."""
    text = open(path, encoding="utf-8").read()
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    new = re.sub(r'<attr name="android:lStar"\s*/>', "", new)
    new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
    new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
    new = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>',
                 r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    if not in_values:
        new = new.replace('"@id/', '"@+id/')
    if new != text:
        open(path, "w", encoding="utf-8").write(new)
    return new


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(T, "aar", name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(os.path.join(T, "classes"))
        res = os.path.join(out, "res")
        if os.path.isdir(res):
            for d in glob.glob(os.path.join(res, "*")):
                if re.search(r"-v(\d+)", d) and int(re.search(r"-v(\d+)", d).group(1)) >= 30:
                    shutil.rmtree(d)
            macros = {}
            for f in glob.glob(os.path.join(res, "values*", "*.xml")):
                text = rewrite(f, True)
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
                if "<macro" in text:
                    open(f, "w", encoding="utf-8").write(re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text))
            for f in glob.glob(os.path.join(res, "*", "*.xml")):
                text = rewrite(f, os.path.basename(os.path.dirname(f)).startswith("values"))
                if "@macro/" in text:
                    text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
                    open(f, "w", encoding="utf-8").write(text)
    return out


HIGHLIGHT_JS = "@highlightjs/cdn-assets@11.12.0"


def highlight_js_assets():
    """highlight.js (npm), as the manifest screen loads it: ./highlight.js, ./languages/xml.min.js
    and ./styles/<theme>.css."""
    assets = os.path.join(T, "assets")
    if os.path.exists(os.path.join(assets, "highlight.js")):
        return assets
    npm = os.path.join(T, "npm")
    os.makedirs(npm, exist_ok=True)
    subprocess.run(["npm", "pack", HIGHLIGHT_JS], cwd=npm, check=True, stdout=subprocess.DEVNULL)
    import tarfile
    with tarfile.open(glob.glob(os.path.join(npm, "*.tgz"))[0]) as tar:
        for source, target in [("highlight.min.js", "highlight.js"), ("languages/xml.min.js", "languages/xml.min.js"),
                               ("styles/github.min.css", "styles/github.css"),
                               ("styles/github-dark.min.css", "styles/github-dark.css")]:
            data = tar.extractfile("package/" + source).read()
            os.makedirs(os.path.dirname(os.path.join(assets, target)), exist_ok=True)
            open(os.path.join(assets, target), "wb").write(data)
    return assets


def main():
    packages, res_dirs = [], []
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        out = unpack(aar)
        if os.path.isdir(os.path.join(out, "res")):
            res_dirs.append(os.path.join(out, "res"))
            manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    r_dir = os.path.join(T, "generated-sources", "r")
    os.makedirs(r_dir, exist_ok=True)
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-A", highlight_js_assets()]
    cmd += ["-I", FRAMEWORK, "--extra-packages", ":".join(sorted(set(packages))),
            "-J", r_dir, "-F", os.path.join(T, "resources.ap_")]
    subprocess.run(cmd, check=True)
    # android:lStar left the styleables (aapt's framework predates it); its readers get the
    # library's own lStar attribute under that name.
    for java in glob.glob(os.path.join(r_dir, "**", "R.java"), recursive=True):
        text = open(java, encoding="utf-8").read()
        new = re.sub(r"(public static final int (\w+)_lStar = (\d+);)", r"\1 public static final int \2_android_lStar = \3;", text)
        if new != text:
            open(java, "w", encoding="utf-8").write(new)
    config = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={manifest}\n"
                f"android_resource_apk={os.path.join(T, 'resources.ap_')}\n"
                "android_custom_package=com.activitymanager\n")


main()
