/*
 * Shows which payout channels a reward uses by toggling three icons from
 * view_task_reward_type_layout: code 1 shows reward_type_alipay, 2 reward_type_weixin and 3
 * reward_type_qq. setRewardType reads the codes from CpaTaskDetailBean.RewardTo entries and
 * setRewardType2 from plain integers; both hide all three icons for an empty list.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.CpaTaskDetailBean;

import java.util.List;

/**
 * @des 任务，福利中心奖励类型展示
 */
public final class TaskRewardTypeLayout extends LinearLayout {


    public TaskRewardTypeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskRewardTypeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_task_reward_type_layout,this,true);
    }

    /**
     * For a non-empty list icons are only ever shown: one whose code is missing keeps the
     * visibility it had from the layout or an earlier call. Codes other than 1, 2 and 3 are
     * skipped, repeats just show the same icon again, and a null list fails at size().
     */
    public final void setRewardType(List<CpaTaskDetailBean.RewardTo> list) {

        if(list.size()==0){
            ImageView reward_type_alipay = findViewById(R.id.reward_type_alipay);
            ViewExtKt.gone(reward_type_alipay);

            ImageView reward_type_weixin = findViewById(R.id.reward_type_weixin);
            ViewExtKt.gone(reward_type_weixin);

            ImageView reward_type_qq = findViewById(R.id.reward_type_qq);
            ViewExtKt.gone(reward_type_qq);

        }else{
            // lastIndex holds the list size here and the bound is exclusive, so every entry is
            // checked; types [2, 3] show weixin and qq.
            int   lastIndex = list.size();
            for (int i =0;i< lastIndex;i++){
                if(list.get(i).getType()==1){
                    ImageView reward_type_alipay = findViewById(R.id.reward_type_alipay);
                    ViewExtKt.visible(reward_type_alipay);
                }else if(list.get(i).getType()==2){
                    ImageView reward_type_weixin = findViewById(R.id.reward_type_weixin);
                    ViewExtKt.visible(reward_type_weixin);
                }else if(list.get(i).getType()==3){
                    ImageView reward_type_qq = findViewById(R.id.reward_type_qq);
                    ViewExtKt.visible(reward_type_qq);
                }
            }
        }

    }


    /**
     * Same rules as setRewardType for bare codes; each Integer is unboxed for the == comparisons,
     * so a null element throws NullPointerException.
     */
    public final void setRewardType2(List<Integer> list) {

        if(list.isEmpty()){
            ImageView reward_type_alipay = findViewById(R.id.reward_type_alipay);
            ViewExtKt.gone(reward_type_alipay);

            ImageView reward_type_weixin = findViewById(R.id.reward_type_weixin);
            ViewExtKt.gone(reward_type_weixin);

            ImageView reward_type_qq = findViewById(R.id.reward_type_qq);
            ViewExtKt.gone(reward_type_qq);

        }else{
            // Here lastIndex is size - 1 and the bound is inclusive, so again every element is
            // checked; for [1] it is 0 and the loop runs once.
            int   lastIndex = list.size()-1;
            for (int i =0;i<=lastIndex;i++){
                if(list.get(i)==1){
                    ImageView reward_type_alipay = findViewById(R.id.reward_type_alipay);
                    ViewExtKt.visible(reward_type_alipay);
                }else if(list.get(i)==2){
                    ImageView reward_type_weixin = findViewById(R.id.reward_type_weixin);
                    ViewExtKt.visible(reward_type_weixin);
                }else if(list.get(i)==3){
                    ImageView reward_type_qq = findViewById(R.id.reward_type_qq);
                    ViewExtKt.visible(reward_type_qq);
                }
            }
        }

    }

}
