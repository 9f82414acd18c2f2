/*
 * A Glide data fetcher that hands back an object it already holds, with no I/O. The type byte
 * picks the behaviour: for type 1 the object is reported and delivered as an AppRecord, and for
 * other types as its own runtime class. loadData delivers synchronously to the callback. cleanup
 * and cancel do nothing, and every type reports LOCAL as the data source.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.util.Objects;

public final class MultiTypeDataFetcher implements DataFetcher<Object> {

    public final byte type;
    public final Object data;

    public MultiTypeDataFetcher(byte type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public final Class getDataClass() {
    	switch(this.type) {
    		case 1:
    			return AppRecord.class;
    		default:
    			// Throws NullPointerException when data is null.
    			return this.data.getClass();
    	}
    }

    @Override
    public final void cleanup() {
    	switch(this.type) {
    		case 0:
    			return;
    		case 1:
    			return;
    		default:
    			return;
    	}
    }

    @Override
    public final void loadData(Priority priority, DataCallback<? super Object> callback) {
    	switch(this.type) {
    		case 1:
    			Objects.requireNonNull(priority);
    			// Priority is required to be non-null only in this branch, and the cast fails if
    			// type is 1 but data is not an AppRecord.
    			callback.onDataReady((AppRecord)this.data);
    			return;
    		default:
    			callback.onDataReady(this.data);
    			return;
    	}
    }

    @Override
    public final void cancel() {
    	switch(this.type) {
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
    	switch(this.type) {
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
