/*
 * Registers with the chat manager at construction and unregisters when the ViewModel is cleared.
 * Each status arriving in between is posted to the LiveData.
 */
package cn.brimetec.chat.kit;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnConnectionStatusChangeListener;

/**
 * Reports every change of the IM connection status (cn.wildfirechat.client.ConnectionStatus) from
 * the moment it is created until it is cleared.
 */
public class IMConnectionStatusViewModel extends ViewModel implements OnConnectionStatusChangeListener {
    /**
     * Empty until the first change arrives; the status in effect at creation is not reported.
     */
    private final MutableLiveData<Integer> connectionStatusLiveData = new MutableLiveData<>();

    public IMConnectionStatusViewModel() {
        ChatManager.Instance().addOnConnectionStatusChangeListener(this);
    }

    public MutableLiveData<Integer> connectionStatusLiveData() {
        return connectionStatusLiveData;
    }

    @Override
    public void onConnectionStatusChange(int status) {
        // postValue works from any thread; values posted before the main thread runs collapse to
        // the last one.
        connectionStatusLiveData.postValue(status);
    }

    @Override
    protected void onCleared() {
        ChatManager.Instance().removeOnConnectionStatusChangeListener(this);
    }
}
