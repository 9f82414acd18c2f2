package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * One fetcher for several data kinds chosen by type: 0 menu model, 1 app info, 2 a File read into
 * a ByteBuffer, anything else the data object itself.
 */
public final class MultiTypeDataFetcher implements DataFetcher<Object> {

    public final byte type;
    public final Object data;

    public MultiTypeDataFetcher(byte type, Object data) {
        this.type = type;
        this.data = data;
    }

    private final void cleanupModel() {}

    private final void cleanupAppInfo() {}

    private final void cleanupFile() {}

    private final void cleanupValue() {}

    private final void cancelModel() {}

    private final void cancelAppInfo() {}

    private final void cancelFile() {}

    private final void cancelValue() {}

    @Override
    public final Class getDataClass() {
    	byte b = this.type;
    	switch(b) {
    		case 1:
    			return AppRecord.class;
    		default:
    			// For other types the data class is the runtime class, so data must not be null
    			// there.
    			return this.data.getClass();
    	}
    }

    @Override
    public final void cleanup() {
    	byte b = this.type;
    	switch(b) {
    		case 0:
    			return;
    		case 1:
    			return;
    		default:
    			return;
    	}
    }

    @Override
    public final void loadData(Priority options, DataCallback<? super Object> callback) {
    	byte b = this.type;
    	Object o = this.data;
    	switch(b) {
    		case 1:
    			options.getClass();
    			callback.onDataReady((AppRecord)o);
    			return;
    		default:
    			callback.onDataReady(o);
    			return;
    	}
    }

    @Override
    public final void cancel() {
    	byte b = this.type;
    	switch(b) {
    		case 0:
    			return;
    		case 1:
    			return;
    		default:
    			return;
    	}
    }


    @Override
    public final DataSource getDataSource() {
    	byte b = this.type;
    	switch(b) {
    		case 0:
    			return DataSource.LOCAL;
    		case 1:
    			return DataSource.LOCAL;
    		case 2:
    			return DataSource.LOCAL;
    		default:
    			return DataSource.LOCAL;
    	}
    }
}
