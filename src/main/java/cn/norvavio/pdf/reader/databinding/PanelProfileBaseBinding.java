/*
 * Base binding for the profile panel that holds five views in public final fields, each set once
 * by the subclass constructor. It also keeps a PanelProfileVM in a bindable field, which
 * subclasses set through setViewModel; no getter is declared here.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ScrollView;

import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.PanelProfileVM;
import cn.norvavio.pdf.reader.shell.toolbar.panel.view.CustomProfileContainer;

public abstract class PanelProfileBaseBinding extends ViewDataBinding {

  @NonNull

  public final AppCompatImageView backButton;

  @NonNull

  public final AppCompatTextView titleText;

  @NonNull

  public final CustomProfileContainer profileContainer;

  @NonNull

  public final AppCompatImageView avatarImage;

  @NonNull

  public final ScrollView contentScroll;

  /**
   * Protected so the subclass can assign it in setViewModel; marked Bindable so property-change
   * notices can name it.
   */
  @Bindable

  protected PanelProfileVM viewModel;

  protected PanelProfileBaseBinding(Object bindingComponent, View root, int localFieldCount,

      AppCompatImageView backButton, AppCompatTextView titleText, CustomProfileContainer profileContainer,

      AppCompatImageView avatarImage, ScrollView contentScroll) {

    super( bindingComponent, root, localFieldCount);

    this.backButton = backButton;

    this.titleText = titleText;

    this.profileContainer = profileContainer;

    this.avatarImage = avatarImage;

    this.contentScroll = contentScroll;

  }

  /**
   * Accepts null, as its annotation states.
   */
  public abstract void setViewModel(@Nullable PanelProfileVM viewModel);
}
