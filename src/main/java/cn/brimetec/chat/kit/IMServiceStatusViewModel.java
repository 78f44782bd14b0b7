package cn.brimetec.chat.kit;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.IMServiceStatusListener;

/**
 * Whether the IM service is up (started by WfcUIKit.init): true at once if it already is, else
 * false until it comes up.
 */
public class IMServiceStatusViewModel extends ViewModel implements IMServiceStatusListener {
    private final MutableLiveData<Boolean> imServiceStatusLiveData = new MutableLiveData<>();

    public IMServiceStatusViewModel() {
        ChatManager.Instance().addIMServiceStatusListener(this);
        // The listener is added before the state is read, so coming up in between is not missed.
        // setValue needs the main thread, so the model must be created there.
        imServiceStatusLiveData.setValue(ChatManager.Instance().isIMServiceConnected());
    }

    public LiveData<Boolean> imServiceStatusLiveData() {
        return imServiceStatusLiveData;
    }

    @Override
    public void onServiceConnected() {
        // Posted, since the listener may run off the main thread. This class never sets false
        // after construction.
        imServiceStatusLiveData.postValue(true);
    }

    @Override
    protected void onCleared() {
        ChatManager.Instance().removeIMServiceStatusListener(this);
    }
}
