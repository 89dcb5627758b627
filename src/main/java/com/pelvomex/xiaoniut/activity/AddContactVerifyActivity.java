/*
 * Lets the user send a friend request with a short message to the user passed in the "UserInfo"
 * extra. init reads that user, pre-fills the message as "我是" plus the current user's nickname, and
 * wires up a clear button. Pressing send shows a progress dialog and calls the Easemob contact
 * manager's addContact on a new thread with the target's user ID and the trimmed message. It then
 * returns to the UI thread to dismiss the dialog and show a success or failure toast.
 */
package com.pelvomex.xiaoniut.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.utils.TDevice;
import com.pelvomex.xiaoniut.utils.UserUtils;

public class AddContactVerifyActivity extends NiuBaseActivity implements View.OnClickListener
{
    private ProgressDialog progressDialog;
    private ImageButton clearSearch;
    private EditText verify_text;
    private String toAddUsername;
    private Button sendVerifyBtn;

    private UserInfo user = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact_vefify);

        init();
    }

    private void init()
    {
        TextView activity_title = (TextView)findViewById(R.id.activity_title);
        activity_title.setText(getTitle());
        View btn_cancel_activity = findViewById(R.id.btn_cancel_activity);
        btn_cancel_activity.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
            }
        });
        // The header's save button is hidden, so sending goes only through btnSend.
        findViewById(R.id.btn_save_activity).setVisibility(View.INVISIBLE);

        // Null when the extra is missing, and then no target ID is set.
        user = (UserInfo)getIntent().getSerializableExtra("UserInfo");
        verify_text = (EditText) findViewById(R.id.verify_editText);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
        verify_text.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s.length() > 0)
                {
                    clearSearch.setVisibility(View.VISIBLE);
                }
                else
                {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        // With a user, the target ID comes from getUserID and the text is pre-filled, which also
        // fires onTextChanged and shows the clear button. Without one only a hint is shown and
        // toAddUsername stays null.
        if(user != null)
        {
            toAddUsername = user.getUserID();
            verify_text.setText("我是" + UserUtils.getCurrentUserNick());
        }
        else
        {
            verify_text.setHint(getResources().getString(R.string.desc_verify));
        }

        clearSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing fires the watcher, which hides the clear button again.
                verify_text.getText().clear();
                //hide KeyboardDown
                TDevice.hideSoftKeyboard(v);
            }
        });
        sendVerifyBtn = (Button)findViewById(R.id.btnSend);
        sendVerifyBtn.setOnClickListener(this);
    }
    /**
     * 发送自己的邀请
     */
    @Override
    public void onClick(View v ) {
        switch (v.getId())
        {
            case R.id.btnSend:
                // A new dialog is made on each press, and the field keeps the latest one for the
                // callbacks to dismiss.
                progressDialog = new ProgressDialog(this);
                String message = getResources().getString(R.string.Is_sending_a_request);
                progressDialog.setMessage(message);
                // Taps outside do not close the dialog, so it stays up until the background call
                // finishes.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // addContact runs on a worker thread so that blocking call stays off the UI
                // thread. The dialog and toasts are updated only through runOnUiThread.
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            // Leading and trailing spaces are trimmed, and an empty message is
                            // still sent.
                            final String s = verify_text.getText().toString().trim();
                            EMContactManager.getInstance().addContact(toAddUsername, s);
                            // Reached only if addContact returned without throwing.
                            runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    progressDialog.dismiss();
                                    String s1 = getResources().getString(R.string.send_successful);
                                    Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        catch (final Exception e)
                        {
                            // Any exception in the try block ends here. e is final so this
                            // Runnable can capture it, and the toast appends its message to the
                            // failure text.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    String s = getResources().getString(R.string.Request_add_buddy_failure);
                                    Toast.makeText(getApplicationContext(), s + e.getMessage(),
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }).start();
                break;
            default:
                break;
        }
    }
}
