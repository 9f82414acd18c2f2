/*
 * A resource fetcher whose type byte picks what it delivers. Type 0 hands back its held
 * ActivityMenuModel directly. Type 2 reads the held File into a ByteBuffer and reports either the
 * buffer or the IOException through the callback. Other types report the object's own class and
 * load nothing.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class MultiTypeDataFetcher implements ResourceFetcher {
    @Override
    public final Class getDataClass() {
    	byte b = this.type;
    	switch(b) {
    		case 0:
    			return ActivityMenuModel.class;
    		case 2:
    			return ByteBuffer.class;
    		default:
    			return this.data.getClass();
    	}
    }
    @Override
    public final void loadData(LoadOptions options, FetchCallback callback) {
    	byte b = this.type;
    	Object o = this.data;
    	switch(b) {
    		case 0:
    			// getClass throws NullPointerException on null options, which makes it a null
    			// check.
    			options.getClass();
    			callback.onReady(((ActivityMenuModel)o));
    			return;
    		case 2:
				try {
		            ByteBuffer result = FileBufferUtils.fromFile((File)o);
		            callback.onReady(result);
				} catch (IOException e) {
	                // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is on
	                // for this tag. onFailed runs either way.
	                if (Log.isLoggable("ByteBufferFileLoader", 3)) {
	                    Log.d("ByteBufferFileLoader", "Failed to obtain ByteBuffer for file", e);
	                }
	                callback.onFailed(e);
				}
    			return;
    	}
    }
}
