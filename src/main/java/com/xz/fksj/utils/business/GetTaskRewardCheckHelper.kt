/*
 * Decides, before a reward is paid out, whether it goes straight to the user, into the piggy bank,
 * or through a chain of choice, confirmation and voice-verification dialogs. For tasks, check
 * first asks RewardCheckViewModel about a forced task and then about the reward way, and two
 * LiveData observers pick the branch. Bounty chips and invite boxes skip the forced-task step and
 * go straight to the reward-way request. All state sits in companion fields that observers
 * registered once read at emission time, so each entry point stores its arguments before it sends
 * its request. Every outcome is reported through one of the three callback interfaces.
 */
package com.xz.fksj.utils.business

import app.base.BaseActivity
import app.base.StatefulFragment
import app.reward.dialog.VoiceVerifyDialog
import app.dialog.reward2.ConfirmExtraDialog
import app.dialog.reward2.RewardWayDialog
import app.dialog.reward2.RewardWayDialog2
import app.dialog.reward2.SelectRewardWayDialog
import app.dialog.reward2.SpeechVerifyDialog
import app.account.bind.RewardCheckViewModel
import com.xz.fksj.bean.response.SelectRewardWayResponseBean
import com.xz.fksj.utils.callback.IDialogClickBtnListener

/**
 * 领取任务奖励前的一些检查
 * 如存钱罐的弹窗等
 */
class GetTaskRewardCheckHelper {

    /**
     * Every field below is shared by all callers, and a new call overwrites the values an earlier
     * call that is still waiting relies on.
     */
    companion object{

        /**
         * Outcome of bountyChipCheckPiggyBank: at most one method runs per reward-way response,
         * with the chip id stored in mChipId when that response is handled.
         */
        interface BountyChipCheckResult{
            // 保存到存钱罐
            fun saveToPiggyBack(chipId: Int)
            // 直接领取
            fun canReceiveMoney(chipId: Int)
        }

        /**
         * Same contract as BountyChipCheckResult, for invite boxes handled by
         * inviteBoxCheckPiggyBank.
         */
        interface InviteBoxCheckResult{
            // 保存到存钱罐
            fun saveToPiggyBack(boxId: Int)
            // 直接领取
            fun canReceiveMoney(boxId: Int)
        }

        /**
         * Outcome of check, showNeedVoiceDialog and the voice dialog; only haveForceTask and
         * saveToPiggyBack must be implemented. A two-argument canReceiveMoney call resolves to the
         * overload without needVoice, because Kotlin prefers the candidate that needs no default
         * value. The three-argument form is used only by the voice flows: false after three failed
         * attempts, true otherwise.
         */
        interface CheckResult{
            // 有强制做的任务
            fun haveForceTask(taskId:Int,ruleId:Int,rewardType:Int)
            // 保存到存钱罐
            fun saveToPiggyBack(taskId:Int,ruleId:Int = 0)
            // 直接领取
            fun canReceiveMoney(taskId:Int,ruleId:Int = 0){}
            // 需要微信授权的任务领取
            fun canReceiveMoney(taskId:Int,ruleId:Int,needVoice: Boolean = true){}
            // 微信授权任务需要跳转下一个任务
            fun canGoNext(){}
        }

        /**
         * Arguments of the latest check call, read by the long-lived observers when a value is
         * emitted rather than captured per call.
         */
        private var mCheckTaskId = 0
        private var mCheckRuleId = 0
        private var mCheckRewardType = 0
        private var mCheckRewardMoney = ""
        /**
         * Assigned in check before any observer is registered there, so the observers never read
         * it while it is unset.
         */
        private lateinit var mCheckCallback: CheckResult
        private var mCheckNeedVoice = false
        private var mCheckResourceId = ""
        /**
         * Separate chip and box fields keep those two flows and the task flow from overwriting one
         * another's pending id and money.
         */
        private var mChipId = 0
        private var mBoxId = 0
        private var mChipRewardMoney = ""
        private var mBoxRewardMoney = ""

        /**
         * 走十八道弯流程
         */
        fun check(activity: BaseActivity, taskId:Int, ruleId:Int, rewardType:Int, rewardMoney: String, callback: CheckResult, needVoice: Boolean = false, resourceId:String = "") {
            // Store every argument first: the observers below may already exist from an earlier
            // call and take these values only from the fields.
            mCheckTaskId = taskId
            mCheckRuleId = ruleId
            mCheckRewardType = rewardType
            mCheckRewardMoney = rewardMoney
            mCheckCallback = callback
            mCheckNeedVoice = needVoice
            mCheckResourceId = resourceId
            val rewardCheckViewModel = activity.getActivityViewModel(RewardCheckViewModel::class.java)
            // 监听器只建立一次
            if(!rewardCheckViewModel.getCheckForceKeepLiveData().hasObservers()){
                // If a forced task is pending the flow stops at haveForceTask; otherwise the
                // money, task id and rule id go into the reward-way request.
                rewardCheckViewModel.getCheckForceKeepLiveData().observe(activity){
                    if(it.isNeed){  // 有强制做的收入
                        mCheckCallback.haveForceTask(mCheckTaskId,mCheckRuleId, mCheckRewardType)
                    } else {
                        // 选择领取方式
                        rewardCheckViewModel.requestSelectRewardWay(mCheckRewardMoney, mCheckTaskId, mCheckRuleId)
                    }
                }
            }
            if(!rewardCheckViewModel.getSelectRewardWayLiveData().hasObservers()){
                // This observer passes on the activity captured when it was registered, while
                // task, rule, money, voice flag, resource id and callback are re-read from the
                // fields on each emission.
                rewardCheckViewModel.getSelectRewardWayLiveData().observe(activity){
                    // 1:开启
                    if(it.piggyBankStatus == 1){
                        if(it.isDefault){   // 默认方式：存钱罐
                            mCheckCallback.saveToPiggyBack(mCheckTaskId,mCheckRuleId)
                        } else {
                            // Example: currentLevel 2 with isFirstRecharge false picks the new
                            // dialog; currentLevel 1, or any level with isFirstRecharge true,
                            // falls to the old one.
                            if(it.accountInfo.currentLevel > 1 && !it.isFirstRecharge){ // 新版存钱罐
                                showNewPiggyBankDialog(activity, mCheckRewardMoney, it, mCheckCallback, mCheckTaskId, mCheckRuleId, mCheckNeedVoice, mCheckResourceId)
                            } else { // 旧版存钱罐
                                showPiggyBackDialog(activity, mCheckRewardMoney, it, mCheckCallback, mCheckTaskId, mCheckRuleId, mCheckNeedVoice, mCheckResourceId)
                            }
                        }
                    } else { // 直接收钱
                        // With the piggy bank off and needVoice set, the money is released only
                        // through the voice dialog's callbacks.
                        if(mCheckNeedVoice){  // 需要微信授权
                            showRewardByVoiceDialog(activity, mCheckResourceId, mCheckTaskId, mCheckRuleId, mCheckCallback)
                        } else {    // 不需要微信授权直接收钱
                            mCheckCallback.canReceiveMoney(mCheckTaskId,mCheckRuleId)
                        }

                    }
                }
            }
            // Sent last, so both observers are registered before the request that starts the
            // chain.
            rewardCheckViewModel.checkHaveForceKeepTask()
        }

        /**
         * 存钱罐弹窗
         */
        private fun showPiggyBackDialog(activity: BaseActivity, rewardMoney: String, data: SelectRewardWayResponseBean, checkResult: CheckResult, taskId: Int, ruleId: Int, needVoice: Boolean, resourceId: String) {
            // needVoice goes to the dialog and also decides below whether button 1 leads to voice
            // verification or to the confirm dialog.
            val rewardWayDialog2 = RewardWayDialog2.newInstance(rewardMoney, data, needVoice)
            rewardWayDialog2.setListener(object : IDialogClickBtnListener{
                override fun onButtonClick(buttonIndex: Int) {
                    super.onButtonClick(buttonIndex)
                    // Button 1 is the only index that opens a further dialog; every other index
                    // saves to the piggy bank.
                    if(buttonIndex == 1){
                        rewardWayDialog2.dismissAllowingStateLoss()
                        if(needVoice){  // 需要微信授权
                            // 语音授权
                            showNeedVoiceDialog(activity, data, resourceId, taskId, ruleId, checkResult)
                        }else{  // 综合显示
                            // In ConfirmExtraDialog the left button pays out directly and the
                            // right button saves to the piggy bank.
                            val confirmDialog = ConfirmExtraDialog.FACTORY.newInstance(data.confirm)
                            confirmDialog.clickListener = object:IDialogClickBtnListener{
                                override fun onLeftButtonClick() {
                                    confirmDialog.dismissAllowingStateLoss()
                                    // 直接领取奖励
                                    checkResult.canReceiveMoney(taskId,ruleId)
                                }
                                override fun onRightButtonClick() {
                                    confirmDialog.dismissAllowingStateLoss()
                                    // 保存到存钱罐
                                    checkResult.saveToPiggyBack(taskId,ruleId)
                                }
                            }
                            activity.showDialogFragment(confirmDialog)
                        }
                    } else {
                        rewardWayDialog2.dismissAllowingStateLoss()
                        // 保存到存钱罐
                        checkResult.saveToPiggyBack(taskId,ruleId)
                    }
                }
            })
            activity.showDialogFragment(rewardWayDialog2)
        }

        /**
         * 新版存钱罐弹窗
         */
        private fun showNewPiggyBankDialog(activity: BaseActivity, rewardMoney: String, data: SelectRewardWayResponseBean, checkResult: CheckResult, taskId: Int, ruleId: Int, needVoice: Boolean, resourceId: String) {
            // Same branching as showPiggyBackDialog, but with SelectRewardWayDialog and a
            // RewardWayDialog confirmation.
            val rewardWayDialog = SelectRewardWayDialog.newInstance(rewardMoney, data, needVoice)
            rewardWayDialog.setDialogClickListener(object : IDialogClickBtnListener{
                override fun onButtonClick(buttonIndex: Int) {
                    super.onButtonClick(buttonIndex)
                    if(buttonIndex == 1){
                        rewardWayDialog.dismissAllowingStateLoss()
                        if (needVoice) {
                            // 语音授权
                            showNeedVoiceDialog(activity, data, resourceId, taskId, ruleId, checkResult)
                        } else {
                            // 综合显示
                            val confirmDialog = RewardWayDialog.factory.newInstance(data.confirm)
                            // Here the main button saves and the text link pays out, so the
                            // mapping differs from ConfirmExtraDialog's left and right buttons.
                            confirmDialog.clickListener = object : IDialogClickBtnListener {
                                override fun onButtonClick() {
                                    super.onButtonClick()
                                    confirmDialog.dismissAllowingStateLoss()
                                    // 保存到存钱罐
                                    checkResult.saveToPiggyBack(taskId, ruleId)
                                }

                                override fun onTextClick() {
                                    super.onTextClick()
                                    confirmDialog.dismissAllowingStateLoss()
                                    // 直接领取奖励
                                    checkResult.canReceiveMoney(taskId, ruleId)
                                }
                            }
                            activity.showDialogFragment(confirmDialog)
                        }
                    } else {
                        rewardWayDialog.dismissAllowingStateLoss()
                        // 保存到存钱罐
                        checkResult.saveToPiggyBack(taskId, ruleId)
                    }
                }
            })
            activity.showDialogFragment(rewardWayDialog)
        }

        /**
         * 需要微信授权的弹窗
         */
        fun showNeedVoiceDialog(activity: BaseActivity, data: SelectRewardWayResponseBean, resourceId: String, taskId: Int, ruleId: Int, checkResult:CheckResult
        ) {
            // Shown from both piggy-bank dialogs when needVoice is set; the left button declines
            // verification and saves to the piggy bank instead of paying out.
            val speechVerifyDialog = SpeechVerifyDialog.newInstance(data.confirm)
            speechVerifyDialog.listener = object : IDialogClickBtnListener {
                override fun onLeftButtonClick() {
                    super.onLeftButtonClick()
                    speechVerifyDialog.dismissAllowingStateLoss()
                    // 保存到存钱罐
                    checkResult.saveToPiggyBack(taskId, ruleId)
                }

                override fun onRightButtonClick() {
                    super.onRightButtonClick()
                    speechVerifyDialog.dismissAllowingStateLoss()
                    // Result mapping: closing calls canGoNext, three failures pay out with
                    // needVoice false, and no ad or a successful play pays out with needVoice
                    // true. The dialog is dismissed before the voice helper starts.
                    SpeechVoiceHelper.checkAndPlaySpeechVoice(
                        activity,
                        resourceId,
                        object : SpeechVoiceHelper.Companion.SpeechVoicePlayResult {
                            override fun voiceCloseAndGoNext() {
                                // 关闭
                                checkResult.canGoNext()
                            }

                            override fun voiceFailThreeCount() {
                                // 失败三次直接领取
                                checkResult.canReceiveMoney(taskId, ruleId, false)
                            }

                            override fun voiceNoAd() {
                                // 没有广告时直接领取
                                checkResult.canReceiveMoney(taskId, ruleId, true)
                            }

                            override fun voiceSuccessClose() {
                                // 成功后关闭直接领取
                                checkResult.canReceiveMoney(taskId, ruleId, true)
                            }
                        },
                        true
                    )
                }
            }
            activity.showDialogFragment(speechVerifyDialog)
        }

        /**
         * 悬赏单，选择领取方式
         */
        fun bountyChipCheckPiggyBank(activity: BaseActivity, chipId: Int, rewardMoney: String, callback: BountyChipCheckResult) {
            // Stored before the request, because an observer registered by an earlier call reads
            // the chip id and money from these fields.
            mChipId = chipId
            mChipRewardMoney = rewardMoney
            // A view model of its own on the activity, so that its guard, observer and
            // selectRewardWayLiveData are not the ones check uses.
            val rewardCheckViewModel = activity.mActivityViewModelProvider.get("bountyChip", RewardCheckViewModel::class.java)
                .also { activity.observeViewModel(it) }
            if(!rewardCheckViewModel.getSelectRewardWayLiveData().hasObservers()){
                // This observer keeps the callback and activity of the call that registered it;
                // only mChipId and mChipRewardMoney are re-read on each emission. A non-default
                // piggy-bank response always goes to the old-style dialog, with no level check.
                rewardCheckViewModel.getSelectRewardWayLiveData().observe(activity) {
                    // 1:开启
                    if (it.piggyBankStatus == 1) {
                        if (it.isDefault) {   // 默认方式：存钱罐
                            callback.saveToPiggyBack(mChipId)
                        } else {    // 旧版存钱罐
                            bountyChipShowPiggyBackDialog(activity, mChipRewardMoney, it, callback, mChipId)
                        }
                    } else { // 直接收钱
                        callback.canReceiveMoney(mChipId)
                    }
                }
            }
            // Unlike check, no forced-task query is made and only the money is sent.
            rewardCheckViewModel.requestSelectRewardWay(mChipRewardMoney)
        }

        /**
         * Old-style flow for a bounty chip: button 1 opens ConfirmExtraDialog, where left pays out
         * and right saves; any other button saves to the piggy bank.
         */
        private fun bountyChipShowPiggyBackDialog(activity: BaseActivity, rewardMoney: String, data: SelectRewardWayResponseBean, callback: BountyChipCheckResult, chipId:Int) {
            val rewardWayDialog2 = RewardWayDialog2.newInstance(rewardMoney, data)
            rewardWayDialog2.setListener(object : IDialogClickBtnListener{
                override fun onButtonClick(buttonIndex: Int) {
                    super.onButtonClick(buttonIndex)
                    if(buttonIndex == 1){
                        rewardWayDialog2.dismissAllowingStateLoss()
                        // 综合显示
                        val confirmDialog = ConfirmExtraDialog.FACTORY.newInstance(data.confirm)
                        confirmDialog.clickListener = object : IDialogClickBtnListener {
                            override fun onLeftButtonClick() {
                                confirmDialog.dismissAllowingStateLoss()
                                // 直接领取奖励
                                callback.canReceiveMoney(chipId)
                            }

                            override fun onRightButtonClick() {
                                confirmDialog.dismissAllowingStateLoss()
                                // 保存到存钱罐
                                callback.saveToPiggyBack(chipId)
                            }
                        }
                        activity.showDialogFragment(confirmDialog)
                    } else {
                        rewardWayDialog2.dismissAllowingStateLoss()
                        // 保存到存钱罐
                        callback.saveToPiggyBack(chipId)
                    }
                }
            })
            activity.showDialogFragment(rewardWayDialog2)
        }

        /**
         * 好友宝箱，选择领取方式
         */
        fun inviteBoxCheckPiggyBank(fragment: StatefulFragment, boxId: Int, rewardMoney: String, callback: InviteBoxCheckResult) {
            // Box id and money go into the fields first, since a previously registered observer
            // reads them there.
            mBoxId = boxId
            mBoxRewardMoney = rewardMoney
            val rewardCheckViewModel = fragment.getFragmentViewModel(RewardCheckViewModel::class.java)
            if(!rewardCheckViewModel.getSelectRewardWayLiveData().hasObservers()){
                // Bound to the fragment's lifecycle; like the bounty observer it keeps the
                // callback and fragment from the call that registered it and re-reads only mBoxId
                // and mBoxRewardMoney.
                rewardCheckViewModel.getSelectRewardWayLiveData().observe(fragment) {
                    // 1:开启
                    if (it.piggyBankStatus == 1) {
                        if (it.isDefault) {   // 默认方式：存钱罐
                            callback.saveToPiggyBack(mBoxId)
                        } else {    // 旧版存钱罐
                            inviteShowPiggyBackDialog(fragment, mBoxRewardMoney, it, callback, mBoxId)
                        }
                    } else { // 直接收钱
                        callback.canReceiveMoney(mBoxId)
                    }
                }
            }
            rewardCheckViewModel.requestSelectRewardWay(mBoxRewardMoney)
        }

        /**
         * Same two-step choice as bountyChipShowPiggyBackDialog, but both dialogs are shown
         * through the fragment.
         */
        private fun inviteShowPiggyBackDialog(fragment: StatefulFragment, rewardMoney: String, data: SelectRewardWayResponseBean, callback: InviteBoxCheckResult, boxId:Int) {
            val rewardWayDialog2 = RewardWayDialog2.newInstance(rewardMoney, data)
            rewardWayDialog2.setListener(object : IDialogClickBtnListener {
                override fun onButtonClick(buttonIndex: Int) {
                    super.onButtonClick(buttonIndex)
                    if (buttonIndex == 1) {
                        rewardWayDialog2.dismissAllowingStateLoss()
                        // 综合显示
                        val confirmDialog = ConfirmExtraDialog.FACTORY.newInstance(data.confirm)
                        confirmDialog.clickListener = object : IDialogClickBtnListener {
                            override fun onLeftButtonClick() {
                                confirmDialog.dismissAllowingStateLoss()
                                // 直接领取奖励
                                callback.canReceiveMoney(boxId)
                            }

                            override fun onRightButtonClick() {
                                confirmDialog.dismissAllowingStateLoss()
                                // 保存到存钱罐
                                callback.saveToPiggyBack(boxId)
                            }
                        }
                        fragment.showDialog(confirmDialog)
                    } else {
                        rewardWayDialog2.dismissAllowingStateLoss()
                        // 保存到存钱罐
                        callback.saveToPiggyBack(boxId)
                    }
                }
            })
            fragment.showDialog(rewardWayDialog2)
        }

        /**
         * 需要微信授权的任务
         */
        private fun showRewardByVoiceDialog(activity:BaseActivity, resourceId:String, taskId: Int, ruleId: Int, checkResult:CheckResult
        ) {
            // Reached from check only when the piggy-bank status is not 1 and needVoice is set.
            val voiceDialog = VoiceVerifyDialog.newInstance()

            voiceDialog.clickListener = object : IDialogClickBtnListener {
                // Declining only dismisses: no CheckResult method runs, so the caller gets no
                // outcome for this task.
                override fun onLeftButtonClick() {
                    voiceDialog.dismissAllowingStateLoss()
                }

                override fun onRightButtonClick() {
                    super.onRightButtonClick()
                    voiceDialog.dismissAllowingStateLoss()
                    // Same result mapping as in showNeedVoiceDialog, with the same final argument.
                    SpeechVoiceHelper.checkAndPlaySpeechVoice(activity,resourceId,
                        object : SpeechVoiceHelper.Companion.SpeechVoicePlayResult {

                        override fun voiceCloseAndGoNext() {
                            // 关闭
                            checkResult.canGoNext()
                        }

                        override fun voiceFailThreeCount() {
                            // 失败三次直接领取
                            checkResult.canReceiveMoney(taskId, ruleId,false)
                        }

                        override fun voiceNoAd() {
                            // 没有广告时直接领取
                            checkResult.canReceiveMoney(taskId, ruleId,true)
                        }

                        override fun voiceSuccessClose() {
                            // 成功后关闭直接领取
                            checkResult.canReceiveMoney(taskId, ruleId,true)
                        }
                    }, true )
                }
            }
            activity.showDialogFragment(voiceDialog)
        }

    }
}
