package com.xz.fksj.bean.response

/**
 * 邀请码校验结果(v1/invite/check-code)。The page reads nothing from it: a parsed result means the
 * code was accepted and the code is then submitted; a refused code arrives as an error instead.
 */
class CheckInviteCodeResponseBean
