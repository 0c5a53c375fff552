package app.base;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * ViewModel base of the paged profile lists. Results go out as {@link LoadResultData}; progress and
 * toast requests go out on {@link #uiEvent}, which BaseListFragment turns into showLoading(),
 * hideLoading() and a toast.
 */
public class LoadResult extends ViewModel {

    public final MutableLiveData<LoadResultData<?>> uiEvent = new MutableLiveData<>();

    /**
     * Sets the value at once on the main thread and posts it from any other thread.
     */
    protected <T> void setLiveValue(MutableLiveData<T> liveData, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }

    public enum UiEvent {
        SHOW_PROGRESS,
        DISMISS_PROGRESS,
        SHOW_TOAST
    }

    public enum LoadStatus {
        SUCCESS,
        FAILED
    }

    /**
     * One result: the data (or a UI event), its status (SUCCESS unless set), a message, and an
     * extra value; setHasMore puts a Boolean there that tells whether another page follows.
     */
    public static class LoadResultData<T> {
        private final T data;
        private final UiEvent event;
        private LoadStatus status = LoadStatus.SUCCESS;
        private String message;
        private Object extra;

        public LoadResultData(T data) {
            this.data = data;
            this.event = null;
        }

        public LoadResultData(UiEvent event) {
            this.data = null;
            this.event = event;
        }

        public T getData() {
            return data;
        }

        public UiEvent getEvent() {
            return event;
        }

        public LoadStatus getStatus() {
            return status;
        }

        public void setStatus(LoadStatus status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Object getExtra() {
            return extra;
        }

        public void setHasMore(boolean hasMore) {
            this.extra = hasMore;
        }
    }
}
