/*
 * Holds real-name, phone and link details plus a reward-target list, with each field defaulting to
 * zero, an empty string or an empty list.
 */
package com.xz.fksj.bean.response

data class AccountAndSecurityBean(
  val realNameStatus: Int = 0,
  val realName: String = "",
  val idCardNumber: String = "",
  val avatar: String = "",
  val phoneStatus: Int = 0,
  val phone: String = "",
  val userAgreementLink: String = "",
  val userPrivacyLink: String = "",
  val serviceLink: String = "",
  val rewardToList: List<RewardToResponseBean> = emptyList()
)
