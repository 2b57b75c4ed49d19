/*
 * Shows a dialog with one text field and a Send button, and reports to the host activity through
 * ChatInputDialogCallback. It reports the laid-out view height, the sent text, a cancel and the
 * dismiss. setMaxLength takes effect only when called before the view is created. The host
 * activity must implement the callback, because it is cast on every use.
 */
package net.brilano.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import net.brilano.R;

/**
 * One chat line: a text field and a Send button. The host activity implements
 * ChatInputDialogCallback and hears what happens.
 */
public class ChatInputDialogFragment extends DialogFragment {
    public interface ChatInputDialogCallback {
        void cancelChatInput();

        void keyboardWillHide();

        void chatInputShown(int value);

        void sendChatInput(String text);
    }

    private int mMaxLength = 0;

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    private ChatInputDialogCallback getCallback() {
        return (ChatInputDialogCallback) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.chat_input_dialog, container, false);
        final EditText input = view.findViewById(R.id.chat_input);
        // A max length of 0 or less leaves the input unlimited.
        if (mMaxLength > 0) {
            input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(mMaxLength)});
        }
        view.findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallback().sendChatInput(input.getText().toString());
                dismiss();
            }
        });
        // Posting waits until layout has run; read directly here, the height would still be 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                getCallback().chatInputShown(view.getHeight());
            }
        });
        // Asks for the soft keyboard to open along with the dialog.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        getCallback().cancelChatInput();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A cancel also ends in onDismiss, so both cancelChatInput and keyboardWillHide fire, and
        // so does a Send tap after sendChatInput. The check skips the callback once no activity is
        // attached.
        if (getActivity() != null) {
            getCallback().keyboardWillHide();
        }
    }
}
