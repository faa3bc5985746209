/*
 * Handles the confirm button: when a handler exists, it posts a Message with the dialog's
 * requestCode as what and arg1 set to 1, then dismisses the dialog.
 */
package unnamed;

import android.os.Message;
import android.view.View;

class ConfirmClickListener
  implements View.OnClickListener
{
  final AccountDialog dialog;

  ConfirmClickListener(AccountDialog dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View view)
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
