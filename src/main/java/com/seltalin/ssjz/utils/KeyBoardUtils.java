/*
 * Binds an on-screen KeyboardView using the number layout to an EditText and edits the field's
 * text directly from key codes, not through the system input method. Any code other than delete,
 * clear and done is taken as a character value and appended, so the layout's key codes must be the
 * characters themselves. The done key only calls the listener; this class has no step that hides
 * the keyboard or checks the amount.
 */
package com.seltalin.ssjz.utils;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.seltalin.ssjz.R;

/**
 * 金额数字键盘：数字和小数点追加到输入框，删除去掉最后一位，清零清空，确定回调监听。
 */
public class KeyBoardUtils {
    private final KeyboardView keyboardView;
    private final EditText editText;
    private OnEnsureListener onEnsureListener;

    public interface OnEnsureListener {
        void onEnsure();
    }

    public KeyBoardUtils(KeyboardView keyboardView, EditText editText) {
        this.keyboardView = keyboardView;
        this.editText = editText;
        // 不弹出系统输入法
        editText.setInputType(InputType.TYPE_NULL);
        // Loading the XML layout needs a context; the field's own context is used.
        keyboardView.setKeyboard(new Keyboard(editText.getContext(), R.xml.keyboard_number));
        keyboardView.setPreviewEnabled(false);
        // listener is a field set before the constructor body runs, so it is not null here.
        keyboardView.setOnKeyboardActionListener(listener);
    }

    private final KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            switch (primaryCode) {
                case Keyboard.KEYCODE_DELETE: // 删除
                    if (editable.length() > 0) {
                        // Removes the last character; an empty field is left alone, so no invalid
                        // range is deleted.
                        editable.delete(editable.length() - 1, editable.length());
                    }
                    break;
                case Keyboard.KEYCODE_CANCEL: // 清零
                    editable.clear();
                    break;
                case Keyboard.KEYCODE_DONE: // 确定
                    if (onEnsureListener != null) {
                        onEnsureListener.onEnsure();
                    }
                    break;
                default: // 数字和小数点
                    // The code is cast straight to a character, so 46 appends '.' and 49 appends
                    // '1'; the text is not checked here.
                    editable.append((char) primaryCode);
                    break;
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    public void setOnEnsureListener(OnEnsureListener onEnsureListener) {
        this.onEnsureListener = onEnsureListener;
    }

    /**
     * Only makes the keyboard visible; nothing in this class hides it again.
     */
    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }
}
