package com.seltalin.ssjz.utils;

import android.inputmethodservice.KeyboardView;
import android.widget.EditText;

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
    }

    public void setOnEnsureListener(OnEnsureListener onEnsureListener) {
        this.onEnsureListener = onEnsureListener;
    }

    public void showKeyboard() {
    }
}
