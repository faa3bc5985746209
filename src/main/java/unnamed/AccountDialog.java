/*
 * Shows a dialog whose title, body and button text come from the constructor, and reports the
 * user's choice to a Handler. The layout and view ids are looked up by name at runtime. onCreate
 * inflates the layout, then initViews fills the views, then bindListeners wires the button and the
 * close image to listener classes. Each listener posts a Message carrying requestCode and then
 * dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AccountDialog extends Dialog
{
  private Context context;
  private TextView titleText;
  private TextView contentText;
  private Button confirmButton;
  private ImageView closeImage;
  /**
   * Read by the click listeners as the Message what value, which is why it is package-private.
   */
  int requestCode;
  /**
   * May be null, in which case the listeners only dismiss the dialog and post nothing.
   */
  Handler handler;
  private String titleValue;
  private String contentValue;
  private String buttonValue;
  private int flags = -1;

  public static final int DISPLAY_FLAG_A = 1;

  public static final int DISPLAY_FLAG_B = 2;

  /**
   * The content text comes before the title text here, unlike the field order, so swapping these
   * arguments puts the body text in the title view.
   */
  public AccountDialog(Context context, Handler handler, int requestCode, String contentValue, String titleValue, String buttonValue)
  {
    super(context);
    this.context = context;
    this.handler = handler;
    this.requestCode = requestCode;
    this.titleValue = titleValue;
    this.contentValue = contentValue;
    this.buttonValue = buttonValue;
  }

  public AccountDialog(Context context, int theme, Handler handler, int requestCode, String contentValue, String titleValue, String buttonValue)
  {
    super(context, theme);
    this.context = context;
    this.handler = handler;
    this.requestCode = requestCode;
    this.titleValue = titleValue;
    this.contentValue = contentValue;
    this.buttonValue = buttonValue;
  }

  public AccountDialog(Context context, int theme, Handler handler, int requestCode, String contentValue, String titleValue, int displayModeFlag, String buttonValue)
  {
    super(context, theme);
    this.context = context;
    this.handler = handler;
    this.requestCode = requestCode;
    this.titleValue = titleValue;
    this.contentValue = contentValue;
    this.buttonValue = buttonValue;
    this.flags = displayModeFlag;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The layout must be set before initViews, because findViewById only finds views in the
    // inflated content.
    setContentView(ResourceIds.getLayoutId(this.context, "zy_pay_account_dialog"));
    initViews();
    bindListeners();
    // The back key cannot dismiss the dialog, so the only ways out are the two listeners, which
    // report a result when a handler is set.
    setCancelable(false);
  }

  public void initViews() {
    this.titleText = ((TextView)findViewById(ResourceIds.getViewId(this.context, "zy_pay_dialog_title_text")));
    this.contentText = ((TextView)findViewById(ResourceIds.getViewId(this.context, "zy_pay_dialog_content_text")));
    this.confirmButton = ((Button)findViewById(ResourceIds.getViewId(this.context, "zy_pay_dialog_content_button")));
    this.closeImage = ((ImageView)findViewById(ResourceIds.getViewId(this.context, "zy_pay_dialog_close")));

    this.titleText.setText(this.titleValue);
    this.contentText.setText(this.contentValue);
    this.confirmButton.setText(this.buttonValue);
  }

  /**
   * Must run after initViews, which assigns closeImage and confirmButton.
   */
  private void bindListeners()
  {
    this.closeImage.setOnClickListener(new DismissClickListener(this));
    this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
  }
}
