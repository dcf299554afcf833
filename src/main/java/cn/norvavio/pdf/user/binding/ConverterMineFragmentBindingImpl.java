/*
 * Binds the converter mine screen's views to a ConverterMineFragmentModelView. It looks up 18
 * views once. On each binding pass it copies five observable model fields into texts and
 * visibilities and attaches click listeners that forward to the model. Field changes and model
 * swaps only set bits in mDirtyFlags and request a rebind. executeBindings later snapshots and
 * clears those bits under the object lock and refreshes only the views whose masks match. Nine
 * clicks go through reusable holder classes bound to the current model. Two go through
 * BindingClickListener ids and reach handleClick, which reads the model at click time.
 */
package cn.norvavio.pdf.user.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.UserFlags;
import cn.norvavio.pdf.user.generated.callback.BindingClickListener;
import cn.norvavio.pdf.user.modelview.ConverterMineFragmentModelView;

/**
 * Implements BindingClickCallback so the two BindingClickListener instances made in the
 * constructor call back into handleClick with their source ids.
 */
public class ConverterMineFragmentBindingImpl extends ConverterMineFragmentBinding implements BindingClickListener.BindingClickCallback {

   @Nullable
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Lists the views found by resource id and the mapBindings slot each one fills; every other
    * slot is filled from the layout by mapBindings.
    */
   @Nullable
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   @NonNull
   private final ScrollView scrollRoot;
   @NonNull
   private final LinearLayout layoutContent;
   @NonNull
   private final TextView textHeader;
   @NonNull
   private final LinearLayout layoutItemOne;
   @NonNull
   private final LinearLayout layoutItemTwo;
   @NonNull
   private final LinearLayout layoutItemThree;
   @NonNull
   private final LinearLayout layoutItemFour;
   @NonNull
   private final LinearLayout layoutItemFive;
   @NonNull
   private final LinearLayout layoutItemSix;
   @NonNull
   private final ImageView imageIcon2;
   @NonNull
   private final TextView textName;
   @NonNull
   private final TextView textEmail;
   @NonNull
   private final LinearLayout layoutItemSeven;
   @NonNull
   private final LinearLayout layoutItemEight;
   /**
    * Source id 1, attached to layoutItemFour. It holds no model and calls handleClick, so it never
    * needs rebinding when the model changes.
    */
   @Nullable
   private final View.OnClickListener mOnClickListener1;
   /**
    * Holder listeners are created lazily on the first pass that has a model, then kept. Each later
    * pass rebinds the same instance to the current model.
    */
   private ConverterMineFragmentBindingImpl.ConverterClickListenerH mClickListenerH;
   private ConverterMineFragmentBindingImpl.ConverterClickListenerG mClickListenerG;
   private ConverterMineFragmentBindingImpl.ConverterClickListenerK mClickListenerK;
   private ConverterMineFragmentBindingImpl.ConverterClickListenerI mClickListenerI;
   private ConverterMineFragmentBindingImpl.ConverterClickListenerM mClickListenerM;
   private ConverterMineFragmentBindingImpl.ConverterClickListenerN mClickListenerN;
   /**
    * Source id 2, attached to layoutItemSix; it works like mOnClickListener1.
    */
   @Nullable
   private final View.OnClickListener mOnClickListener2;
   private ConverterMineFragmentBindingImpl.ConverterClickListenerD mClickListenerD;
   private ConverterMineFragmentBindingImpl.ConverterClickListenerF mClickListenerF;
   private ConverterMineFragmentBindingImpl.ConverterClickListenerE mClickListenerE;
   // Bits 0-4: observed fields, bit 5: view model replaced, bit 6: full rebind, higher bits: branch results.
   private long mDirtyFlags = -1L;

   static {
      // Slot 17 becomes the imageIcon handed to the base constructor.
      sViewsWithIds.put(R.id.user_header, 17);
   }

   public ConverterMineFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // mapBindings walks root and fills an 18-slot array, so the highest usable index is 17.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
   }

   private ConverterMineFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots 9, 5, 17 and 3 become the public textTitle, textSubtitle, imageIcon and textAction.
      // localFieldCount 5 matches the five observable slots dispatched in onFieldChange.
      super(bindingComponent, root, 5, (TextView)bindings[9], (TextView)bindings[5], (ImageView)bindings[17], (TextView)bindings[3]);
      this.scrollRoot = (ScrollView)bindings[0];
      // Each mapped view is stored and its tag reset to null. The casts assume the layout puts
      // these view types in these slots; any other type throws ClassCastException here.
      this.scrollRoot.setTag(null);
      this.layoutContent = (LinearLayout)bindings[1];
      this.layoutContent.setTag(null);
      this.textHeader = (TextView)bindings[10];
      this.textHeader.setTag(null);
      this.layoutItemOne = (LinearLayout)bindings[11];
      this.layoutItemOne.setTag(null);
      this.layoutItemTwo = (LinearLayout)bindings[12];
      this.layoutItemTwo.setTag(null);
      this.layoutItemThree = (LinearLayout)bindings[13];
      this.layoutItemThree.setTag(null);
      this.layoutItemFour = (LinearLayout)bindings[14];
      this.layoutItemFour.setTag(null);
      this.layoutItemFive = (LinearLayout)bindings[15];
      this.layoutItemFive.setTag(null);
      this.layoutItemSix = (LinearLayout)bindings[16];
      this.layoutItemSix.setTag(null);
      this.imageIcon2 = (ImageView)bindings[2];
      this.imageIcon2.setTag(null);
      this.textName = (TextView)bindings[4];
      this.textName.setTag(null);
      this.textEmail = (TextView)bindings[6];
      this.textEmail.setTag(null);
      this.layoutItemSeven = (LinearLayout)bindings[7];
      this.layoutItemSeven.setTag(null);
      this.layoutItemEight = (LinearLayout)bindings[8];
      this.layoutItemEight.setTag(null);
      this.textTitle.setTag(null);
      this.textSubtitle.setTag(null);
      this.textAction.setTag(null);
      setRootTag(root);
      // Ids 1 and 2 are the sourceId values that handleClick switches on.
      this.mOnClickListener1 = new BindingClickListener(this, 1);
      this.mOnClickListener2 = new BindingClickListener(this, 2);
      // Replaces the all-ones initial mDirtyFlags with the full-rebind bit and schedules the first
      // pass, so every view is set once even before a model arrives.
      invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Assigned rather than OR-ed: every mask tested in executeBindings contains 64, so bit 6
         // alone covers any field bits that were pending.
         this.mDirtyFlags = 64L;
      }

      requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // True from construction until the first pass, and again after any field change or
         // setViewModel until the next executeBindings clears the flags.
         return this.mDirtyFlags != 0L;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // localFieldId is the slot given to updateRegistration in executeBindings: 0 isNotDebug, 1
      // memberTimeText, 2 subtitle, 3 isVip, 4 vipMaturityText. The casts rely on each slot
      // holding that observable type. A true result means the binding was dirtied.
      switch (localFieldId) {
      case 0:
         return this.onChangeVisibleFlag((ObservableField<Boolean>) object, fieldId);
      case 1:
         return this.onChangeNameText((ObservableField<String>) object, fieldId);
      case 2:
         return this.onChangeDescText((ObservableField<String>) object, fieldId);
      case 3:
         return this.onChangeExpandedState((ObservableBoolean) object, fieldId);
      case 4:
         return this.onChangeFooterText((ObservableField<String>) object, fieldId);
      // Unknown slots leave mDirtyFlags unchanged and report no change.
      default:
         return false;
      }
   }

   private boolean onChangeVisibleFlag(ObservableField<Boolean> VisibleFlag, int fieldId) {
      // Only a notification whose fieldId equals UserFlags.FLAG_NONE sets bit 0, so the next pass
      // recomputes layoutItemSix's visibility (mask 97). Any other id returns false and schedules
      // nothing.
      if (fieldId == UserFlags.FLAG_NONE) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeNameText(ObservableField<String> NameText, int fieldId) {
      // Bit 1 reruns only the mask-98 work, which reads memberTimeText into textHeader.
      if (fieldId == UserFlags.FLAG_NONE) {
         synchronized(this) {
            this.mDirtyFlags |= 2L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeDescText(ObservableField<String> DescText, int fieldId) {
      // Bit 2 reruns only the mask-100 work, which reads subtitle into textAction.
      if (fieldId == UserFlags.FLAG_NONE) {
         synchronized(this) {
            this.mDirtyFlags |= 4L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeExpandedState(ObservableBoolean ExpandedState, int fieldId) {
      // Bit 3 reruns only the mask-104 work, which recomputes the six isVip-driven visibilities.
      if (fieldId == UserFlags.FLAG_NONE) {
         synchronized(this) {
            this.mDirtyFlags |= 8L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeFooterText(ObservableField<String> FooterText, int fieldId) {
      // Bit 4 reruns only the mask-112 work, which reads vipMaturityText into textSubtitle.
      if (fieldId == UserFlags.FLAG_NONE) {
         synchronized(this) {
            this.mDirtyFlags |= 16L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Each mask is one field bit plus 96 (model swap or full rebind). After isVip changes,
    * dirtyFlag is 8, so only the 104 blocks match and just the six visibility calls run. After
    * setViewModel it is 32, which matches every block except the 64-only one.
    */
   @Override
   protected void executeBindings() {
      // Each local is filled and later written under the same mask. A default (null text, false,
      // visibility 0) reaches a view only when the model or its field is null.
      String DescTextget = null;
      int layoutItemSixVsD = 0;
      ConverterMineFragmentBindingImpl.ConverterClickListenerN modelN = null;
      ConverterMineFragmentBindingImpl.ConverterClickListenerI modelI = null;
      ConverterMineFragmentBindingImpl.ConverterClickListenerG modelG = null;
      ConverterMineFragmentBindingImpl.ConverterClickListenerK modelK = null;
      ConverterMineFragmentBindingImpl.ConverterClickListenerM modelM = null;
      boolean ExpandedStateget = false;
      ConverterMineFragmentBindingImpl.ConverterClickListenerD modelD = null;
      String FooterTextget = null;
      ConverterMineFragmentBindingImpl.ConverterClickListenerH modelH = null;
      long dirtyFlag;
      // Snapshot and clear under the lock. A change that arrives while views are being written
      // then sets fresh bits for a later pass instead of being wiped by this one.
      synchronized(this) {
         dirtyFlag = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      String NameTextget = null;
      // Read once so the whole pass uses one model, even if setViewModel runs meanwhile.
      ConverterMineFragmentModelView modelView = this.viewModel;
      ConverterMineFragmentBindingImpl.ConverterClickListenerF modelF = null;
      int VisibleFlagVsR = 0;
      int VisibleFlagVsB = 0;
      ConverterMineFragmentBindingImpl.ConverterClickListenerE modelE = null;

      // 127 covers bits 0-6; with none of them set, nothing is read from the model.
      if ((dirtyFlag & 127L) != 0L) {
         // Holders are rebound only on a model swap or full rebind. With a null model all nine
         // stay null, and null is what bindOnClick receives below.
         if ((dirtyFlag & 96L) != 0L && modelView != null) {
            if (this.mClickListenerD == null) {
               this.mClickListenerD = new ConverterMineFragmentBindingImpl.ConverterClickListenerD();
            }

            modelD = this.mClickListenerD.bind(modelView);
            if (this.mClickListenerF == null) {
               this.mClickListenerF = new ConverterMineFragmentBindingImpl.ConverterClickListenerF();
            }

            modelF = this.mClickListenerF.bind(modelView);
            if (this.mClickListenerE == null) {
               this.mClickListenerE = new ConverterMineFragmentBindingImpl.ConverterClickListenerE();
            }

            modelE = this.mClickListenerE.bind(modelView);
            if (this.mClickListenerH == null) {
               this.mClickListenerH = new ConverterMineFragmentBindingImpl.ConverterClickListenerH();
            }

            modelH = this.mClickListenerH.bind(modelView);
            if (this.mClickListenerG == null) {
               this.mClickListenerG = new ConverterMineFragmentBindingImpl.ConverterClickListenerG();
            }

            modelG = this.mClickListenerG.bind(modelView);
            if (this.mClickListenerK == null) {
               this.mClickListenerK = new ConverterMineFragmentBindingImpl.ConverterClickListenerK();
            }

            modelK = this.mClickListenerK.bind(modelView);
            if (this.mClickListenerI == null) {
               this.mClickListenerI = new ConverterMineFragmentBindingImpl.ConverterClickListenerI();
            }

            modelI = this.mClickListenerI.bind(modelView);
            if (this.mClickListenerM == null) {
               this.mClickListenerM = new ConverterMineFragmentBindingImpl.ConverterClickListenerM();
            }

            modelM = this.mClickListenerM.bind(modelView);
            if (this.mClickListenerN == null) {
               this.mClickListenerN = new ConverterMineFragmentBindingImpl.ConverterClickListenerN();
            }

            modelN = this.mClickListenerN.bind(modelView);
         }

         if ((dirtyFlag & 97L) != 0L) {
            ObservableField<Boolean> VisibleFlag = null;
            if (modelView != null) {
               VisibleFlag = modelView.isNotDebug;
            }

            // Moves observation slot 0 to the current model's isNotDebug, or to null without a
            // model, so changes to a replaced model's field no longer dirty this binding.
            updateRegistration(0, VisibleFlag);
            // safeUnbox turns a missing field or a null value into false.
            boolean VisibleFlagget1 = safeUnbox(VisibleFlag != null ? VisibleFlag.get() : null);
            if ((dirtyFlag & 97L) != 0L) {
               if (VisibleFlagget1) {
                  dirtyFlag |= 256L;
               } else {
                  dirtyFlag |= 128L;
               }
            }

            // layoutItemSix is hidden (8, View.GONE) unless isNotDebug holds true, in which case
            // it stays 0, View.VISIBLE.
            if (!VisibleFlagget1) {
               layoutItemSixVsD = 8;
            }
         }

         if ((dirtyFlag & 98L) != 0L) {
            ObservableField<String> NameText = null;
            if (modelView != null) {
               NameText = modelView.memberTimeText;
            }

            // Same re-registration for slot 1. A missing field leaves NameTextget null, which then
            // clears textHeader.
            updateRegistration(1, NameText);
            if (NameText != null) {
               NameTextget = NameText.get();
            }
         }

         if ((dirtyFlag & 100L) != 0L) {
            ObservableField<String> DescText = null;
            if (modelView != null) {
               DescText = modelView.subtitle;
            }

            // Slot 2 now follows the current model's subtitle.
            updateRegistration(2, DescText);
            if (DescText != null) {
               DescTextget = DescText.get();
            }
         }

         if ((dirtyFlag & 104L) != 0L) {
            ObservableBoolean ExpandedState = null;
            if (modelView != null) {
               ExpandedState = modelView.isVip;
            }

            // Slot 3 follows isVip. Without a model or field, ExpandedStateget stays false.
            updateRegistration(3, ExpandedState);
            if (ExpandedState != null) {
               ExpandedStateget = ExpandedState.get();
            }

            if ((dirtyFlag & 104L) != 0L) {
               if (ExpandedStateget) {
                  dirtyFlag |= 1024L;
               } else {
                  dirtyFlag |= 512L;
               }
            }

            if ((dirtyFlag & 104L) != 0L) {
               if (ExpandedStateget) {
                  dirtyFlag |= 4096L;
               } else {
                  dirtyFlag |= 2048L;
               }
            }

            // The two values are complementary. With isVip true, VsB is 0 and VsR is 8:
            // textHeader, imageIcon2, textName and textSubtitle show, while textEmail and
            // textTitle are gone. False, or no model, reverses this.
            VisibleFlagVsB = ExpandedStateget ? 0 : 8;
            VisibleFlagVsR = ExpandedStateget ? 8 : 0;
         }

         if ((dirtyFlag & 112L) != 0L) {
            ObservableField<String> FooterText = null;
            if (modelView != null) {
               FooterText = modelView.vipMaturityText;
            }

            // Slot 4 follows vipMaturityText; its text goes to textSubtitle.
            updateRegistration(4, FooterText);
            if (FooterText != null) {
               FooterTextget = FooterText.get();
            }
         }
      }

      // Holders are tied to one model, so they are reattached only when the model changed or on a
      // full rebind, never for a plain field change.
      if ((dirtyFlag & 96L) != 0L) {
         ViewBindingAdapters.bindOnClick(this.layoutContent, modelN);
         ViewBindingAdapters.bindOnClick(this.layoutItemOne, modelK);
         ViewBindingAdapters.bindOnClick(this.layoutItemTwo, modelH);
         ViewBindingAdapters.bindOnClick(this.layoutItemThree, modelF);
         ViewBindingAdapters.bindOnClick(this.layoutItemFive, modelG);
         ViewBindingAdapters.bindOnClick(this.textEmail, modelE);
         ViewBindingAdapters.bindOnClick(this.layoutItemSeven, modelI);
         ViewBindingAdapters.bindOnClick(this.layoutItemEight, modelM);
         ViewBindingAdapters.bindOnClick(this.textTitle, modelD);
      }

      // textHeader shows memberTimeText; its visibility is set separately under mask 104.
      if ((dirtyFlag & 98L) != 0L) {
         TextViewBindingAdapter.setText(this.textHeader, NameTextget);
      }

      if ((dirtyFlag & 97L) != 0L) {
         this.layoutItemSix.setVisibility(layoutItemSixVsD);
      }

      if ((dirtyFlag & 104L) != 0L) {
         this.textHeader.setVisibility(VisibleFlagVsB);
         this.imageIcon2.setVisibility(VisibleFlagVsB);
         this.textName.setVisibility(VisibleFlagVsB);
         this.textEmail.setVisibility(VisibleFlagVsR);
         this.textTitle.setVisibility(VisibleFlagVsR);
         this.textSubtitle.setVisibility(VisibleFlagVsB);
      }

      if ((dirtyFlag & 112L) != 0L) {
         TextViewBindingAdapter.setText(this.textSubtitle, FooterTextget);
      }

      // Only on a full rebind: these two listeners look up the model when clicked, so a model swap
      // does not require reattaching them.
      if ((dirtyFlag & 64L) != 0L) {
         ViewBindingAdapters.bindOnClick(this.layoutItemFour, this.mOnClickListener1);
         ViewBindingAdapters.bindOnClick(this.layoutItemSix, this.mOnClickListener2);
      }

      // textAction shows the model's subtitle.
      if ((dirtyFlag & 100L) != 0L) {
         TextViewBindingAdapter.setText(this.textAction, DescTextget);
      }

   }

   @Override
   public void setViewModel(@Nullable ConverterMineFragmentModelView ViewModel) {
      // Stored before the lock is taken; handleClick and the next executeBindings read this field.
      this.viewModel = ViewModel;
      synchronized(this) {
         this.mDirtyFlags |= 32L;
      }

      // Notifies listeners of this binding that its view-model property (id UserFlags.FLAG_EIGHT)
      // changed. The view refresh itself comes from requestRebind.
      this.notifyPropertyChanged(UserFlags.FLAG_EIGHT);
      super.requestRebind();
   }

   /**
    * sourceId 1 comes from layoutItemFour and calls onItemFourClick; 2 comes from layoutItemSix
    * and calls onItemSixClick. A click with no model set is dropped, and other ids do nothing.
    */
   @Override
   public final void handleClick(int sourceId, View view) {
      switch (sourceId) {
      case 1:
         ConverterMineFragmentModelView viewModel = this.viewModel;
         boolean handleClick = viewModel != null;
         if (handleClick) {
            viewModel.onItemFourClick(view);
         }

         return;
      case 2:
         ConverterMineFragmentModelView viewModelx = this.viewModel;
         boolean handleClickx = viewModelx != null;
         if (handleClickx) {
            viewModelx.onItemSixClick(view);
         }

         return;
      default:
      }
   }

   /**
    * bind stores the model and returns this holder, or null when the model is null, so null rather
    * than the holder reaches bindOnClick. The instance is reused, so rebinding redirects a
    * listener already attached. This one forwards textTitle clicks to onTitleClick.
    */
   public static class ConverterClickListenerD implements View.OnClickListener {

      private ConverterMineFragmentModelView viewModel;

      public ConverterMineFragmentBindingImpl.ConverterClickListenerD bind(ConverterMineFragmentModelView ViewModel) {
         this.viewModel = ViewModel;
         return ViewModel == null ? null : this;
      }

      @Override
      public void onClick(View view) {
         this.viewModel.onTitleClick(view);
      }
   }

   /**
    * Same holder pattern, attached to textEmail and forwarding to onEmailClick.
    */
   public static class ConverterClickListenerE implements View.OnClickListener {

      private ConverterMineFragmentModelView viewModel;

      public ConverterMineFragmentBindingImpl.ConverterClickListenerE bind(ConverterMineFragmentModelView ViewModel) {
         this.viewModel = ViewModel;
         return ViewModel == null ? null : this;
      }

      @Override
      public void onClick(View view) {
         this.viewModel.onEmailClick(view);
      }
   }

   /**
    * Same holder pattern, attached to layoutItemThree and forwarding to onItemThreeClick.
    */
   public static class ConverterClickListenerF implements View.OnClickListener {

      private ConverterMineFragmentModelView viewModel;

      public ConverterMineFragmentBindingImpl.ConverterClickListenerF bind(ConverterMineFragmentModelView ViewModel) {
         this.viewModel = ViewModel;
         return ViewModel == null ? null : this;
      }

      @Override
      public void onClick(View view) {
         this.viewModel.onItemThreeClick(view);
      }
   }

   /**
    * Same holder pattern, attached to layoutItemFive and forwarding to onItemFiveClick.
    */
   public static class ConverterClickListenerG implements View.OnClickListener {

      private ConverterMineFragmentModelView viewModel;

      public ConverterMineFragmentBindingImpl.ConverterClickListenerG bind(ConverterMineFragmentModelView ViewModel) {
         this.viewModel = ViewModel;
         return ViewModel == null ? null : this;
      }

      @Override
      public void onClick(View view) {
         this.viewModel.onItemFiveClick(view);
      }
   }

   /**
    * Same holder pattern, attached to layoutItemTwo and forwarding to onItemTwoClick.
    */
   public static class ConverterClickListenerH implements View.OnClickListener {

      private ConverterMineFragmentModelView viewModel;

      public ConverterMineFragmentBindingImpl.ConverterClickListenerH bind(ConverterMineFragmentModelView ViewModel) {
         this.viewModel = ViewModel;
         return ViewModel == null ? null : this;
      }

      @Override
      public void onClick(View view) {
         this.viewModel.onItemTwoClick(view);
      }
   }

   /**
    * Same holder pattern, attached to layoutItemSeven and forwarding to onItemSevenClick.
    */
   public static class ConverterClickListenerI implements View.OnClickListener {

      private ConverterMineFragmentModelView viewModel;

      public ConverterMineFragmentBindingImpl.ConverterClickListenerI bind(ConverterMineFragmentModelView ViewModel) {
         this.viewModel = ViewModel;
         return ViewModel == null ? null : this;
      }

      @Override
      public void onClick(View view) {
         this.viewModel.onItemSevenClick(view);
      }
   }

   /**
    * Same holder pattern, attached to layoutItemOne and forwarding to onItemOneClick.
    */
   public static class ConverterClickListenerK implements View.OnClickListener {

      private ConverterMineFragmentModelView viewModel;

      public ConverterMineFragmentBindingImpl.ConverterClickListenerK bind(ConverterMineFragmentModelView ViewModel) {
         this.viewModel = ViewModel;
         return ViewModel == null ? null : this;
      }

      @Override
      public void onClick(View view) {
         this.viewModel.onItemOneClick(view);
      }
   }

   /**
    * Same holder pattern, attached to layoutItemEight and forwarding to onItemEightClick.
    */
   public static class ConverterClickListenerM implements View.OnClickListener {

      private ConverterMineFragmentModelView viewModel;

      public ConverterMineFragmentBindingImpl.ConverterClickListenerM bind(ConverterMineFragmentModelView ViewModel) {
         this.viewModel = ViewModel;
         return ViewModel == null ? null : this;
      }

      @Override
      public void onClick(View view) {
         this.viewModel.onItemEightClick(view);
      }
   }

   /**
    * Same holder pattern, attached to layoutContent and forwarding to onContentClick.
    */
   public static class ConverterClickListenerN implements View.OnClickListener {

      private ConverterMineFragmentModelView viewModel;

      public ConverterMineFragmentBindingImpl.ConverterClickListenerN bind(ConverterMineFragmentModelView ViewModel) {
         this.viewModel = ViewModel;
         return ViewModel == null ? null : this;
      }

      @Override
      public void onClick(View view) {
         this.viewModel.onContentClick(view);
      }
   }
}
