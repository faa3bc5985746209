/*
 * Handles the close image: when a handler exists, it posts the dialog's requestCode with arg1 set
 * to 2, then dismisses the dialog; GameMessageHandler treats 2 as a refusal.
 */
package unnamed;

import android.os.Message;
import android.view.View;

class DismissClickListener
  implements View.OnClickListener
{
  final AccountDialog dialog;

  DismissClickListener(AccountDialog dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    if (this.dialog.handler != null)
    {
      Message msg = this.dialog.handler.obtainMessage();
      msg.what = this.dialog.requestCode;
      msg.arg1 = 2;
      this.dialog.handler.sendMessage(msg);
      this.dialog.dismiss();
    }
    this.dialog.dismiss();
  }
}
