/*
 * Exposes the saved user id as live data by posting the stored "userId" value, with 0 as the
 * default, whenever an instance is created.
 */
package app.account.bind;

import com.xz.fksj.utils.SpUtils;
import com.xz.fksj.utils.UnPeekLiveData;

import app.base.ErrorViewModel;

public final class UserInfoViewModel extends ErrorViewModel {
    public UnPeekLiveData<Integer> userIdLiveData = new UnPeekLiveData<>();

    {
        userIdLiveData.postValue(SpUtils.Companion.getInt("userId", 0));
    }
}
