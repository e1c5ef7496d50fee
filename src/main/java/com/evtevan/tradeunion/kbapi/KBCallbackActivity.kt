package com.evtevan.tradeunion.kbapi

import com.dalrevex.kbCallBack.KbCallBaseActivity

/**
 * KB API回调类
 */
class KBCallbackActivity : KbCallBaseActivity() {

}
