/*
 * A DialogFragment base whose content view is inflated from the layout id that getLayoutId
 * returns, which subclasses override; newInstance gives each fragment an empty argument Bundle.
 */
package com.alrenex.etils.eui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

public class DialogFragmentEui extends DialogFragment {

  public static DialogFragmentEui newInstance() {
    DialogFragmentEui fragment = new DialogFragmentEui();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  // Subclasses return the layout to inflate
  protected int getLayoutId() { return -1; };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(getLayoutId(), container);
  }
}
