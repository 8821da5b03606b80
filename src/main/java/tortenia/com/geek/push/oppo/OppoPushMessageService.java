package tortenia.com.geek.push.oppo;

import com.heytap.msp.push.service.DataMessageCallbackService;

/**
 * OPPO收到推送消息时进行回调
 */
public class OppoPushMessageService extends DataMessageCallbackService {
}
