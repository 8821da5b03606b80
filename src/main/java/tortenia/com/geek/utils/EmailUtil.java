/*
 * Opens the user's mail app to contact support. If no app can handle the mail, it copies the
 * support address to the clipboard and shows a hint dialog instead. sendEmail resolves a mailto
 * intent addressed to SUPPORT_EMAIL. sendEmailWithAttachment sends a multi-item intent through a
 * chooser and reports problems with toasts. generateDeviceInfo builds a text block that callers
 * can add to a message body.
 */
package tortenia.com.geek.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.ui.dialog.MessageDialog;

import java.util.ArrayList;

public class EmailUtil {

    private static final String SUPPORT_EMAIL = "support@mail.example";

    /**
     * Both an exception while building or starting the intent and the lack of any app that handles
     * it lead to showHintDialog, so the user gets either the mail app or the hint.
     */
    public static void sendEmail(AppActivity context) {
        try {
            // 应用名称
            String subject = AppUtils.getAppName();
            //默认的邮件内容模板
            String template = StringUtils.getString(R.string.feedback_email_template);
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // The "mailto:" data with no address limits resolution to email apps; the recipient
            // travels in EXTRA_EMAIL instead.
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{SUPPORT_EMAIL});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, template);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                showHintDialog(context);
            }
        } catch (Exception e) {
            showHintDialog(context);
        }
    }

    private static void showHintDialog(AppActivity context) {
        // The address is copied before the dialog opens so the user can paste it into any mail
        // client. Clipboard failures are ignored and the dialog still appears.
        copySupportEmail(context);
        new MessageDialog.Builder(context)
                .setTitle(StringUtils.getString(R.string.home_fragment_network_remind)) //标题
                .setMessage(StringUtils.getString(R.string.bell_customer)) //内容
                .setCancel(null)    //取消
                .show();
    }

    private static void copySupportEmail(Context context) {
        try {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager == null) {
                return;
            }
            // "support_email" is only the clip label; the clip text is SUPPORT_EMAIL.
            manager.setPrimaryClip(ClipData.newPlainText("support_email", SUPPORT_EMAIL));
        } catch (Exception ignored) {
        }
    }


    public static void sendEmailWithAttachment(Context context,
                                               String[] recipients,
                                               String subject,
                                               String body,
                                               ArrayList<Uri> fileUris) {
        // 参数校验
        if (recipients == null || recipients.length == 0) {
            // A null or empty recipient list shows a toast and returns before any intent is built.
            Toast.makeText(context, "未设置售后邮箱地址", Toast.LENGTH_SHORT).show();
            return;
        }

        // 创建邮件意图
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822"); // 邮件类型标准

        // 设置邮件内容
        intent.putExtra(Intent.EXTRA_EMAIL, recipients); // 收件人列表
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);  // 邮件主题
        intent.putExtra(Intent.EXTRA_TEXT, body);        // 邮件正文

        // 添加附件
        if (fileUris != null && !fileUris.isEmpty()) {
            // Attachments are added only when the list has items; otherwise the intent still
            // carries the subject and body.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        }

        // 授予URI读取权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // 检查是否有邮箱应用可用
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // The read-URI flag set above lets the chosen app open the content URIs in fileUris.
            // resolveActivity is checked on the inner intent, not on the chooser.
            context.startActivity(Intent.createChooser(intent, "选择邮件应用"));
        } else {
            Toast.makeText(context, "未找到邮件应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 生成设备信息字符串，用于附加到邮件正文
     * 可包含设备型号、Android版本、应用版本等关键信息
     *
     * @return 设备信息字符串
     */
    public static String generateDeviceInfo(Context context) {
        // Starts with two blank lines so the block stands apart from the text it is added to. It
        // then lists the device model, the Android release and the app version name.
        StringBuilder sb = new StringBuilder();
        sb.append("\n\n--- 设备信息 ---\n");
        sb.append("设备型号: ").append(Build.MODEL).append("\n");
        sb.append("Android版本: ").append(Build.VERSION.RELEASE).append("\n");
        sb.append("应用版本: ").append(AppUtils.getAppVersionName()).append("\n");
        sb.append("----------------\n");
        return sb.toString();
    }

}
