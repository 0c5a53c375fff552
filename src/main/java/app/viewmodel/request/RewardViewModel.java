/*
 * Declares a shared factory that makes a new, empty UnPeekLiveData for reward card responses each
 * time it is invoked. The constructor hands that factory to LazyKt.lazy.
 */
package app.viewmodel.request;

import com.xz.fksj.bean.response.GetRewardCardMoneyResponse;
import com.xz.fksj.utils.UnPeekLiveData;

import app.base.ErrorViewModel;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RewardViewModel extends ErrorViewModel{

    public RewardViewModel() {
        // The lazy holder is created but never kept.
        LazyKt.lazy(RewardCardFactory.instance);
    }

    public static final class RewardCardFactory extends Lambda<UnPeekLiveData<GetRewardCardMoneyResponse>> implements Function0<UnPeekLiveData<GetRewardCardMoneyResponse>> {

        public static final RewardCardFactory instance = new RewardCardFactory();

        @Override
        public final UnPeekLiveData<GetRewardCardMoneyResponse> invoke() {
            return new UnPeekLiveData();
        }

        public RewardCardFactory() {
            super(0);
        }
    }
}
