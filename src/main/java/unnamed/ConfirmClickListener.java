package unnamed;

import android.os.Message;
import android.view.View;

class ConfirmClickListener
  implements View.OnClickListener
{
  final AccountDialog dialog;

  ConfirmClickListener(AccountDialog paramAccountDialog)
  {
    this.dialog = paramAccountDialog;
  }

  public void onClick(View paramView)
  {
    if (this.dialog.handler != null)
    {
      Message msg = this.dialog.handler.obtainMessage();
      msg.what = this.dialog.requestCode;
      msg.arg1 = 1;
      this.dialog.handler.sendMessage(msg);
    }
    this.dialog.dismiss();
  }
}
