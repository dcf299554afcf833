/*
 * Provides the shared base for the tool document lists. onViewCreated reads the tool_document
 * argument, wires a ToolDocumentAdapter and a ToolRecentDocumentModel into the binding, and
 * registers the subclass as the model's DocumentLoader, which supplies getDocuments and
 * setDocuments. When an item is tapped, its path is remembered in selectedPath and opened through
 * ReaderNavigator according to the tool type. Payment results arriving in onActivityResult go to
 * FeaturePaymentChecker, which calls back onAllowed, onPayRequired or onPayError on this fragment.
 */
package cn.norvavio.pdf.document.tooldocument.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.ToolRecentDocumentsBinding;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.tooldocument.ReaderNavigator;
import cn.norvavio.pdf.document.tooldocument.adapter.ToolDocumentAdapter;
import cn.norvavio.pdf.document.tooldocument.tooldocumentmodel.ToolRecentDocumentModel;
import cn.norvavio.pdf.pay.view.editor.EditorSubscribeActivity;
import cn.norvavio.pdf.pay.view.editor.utils.FeaturePaymentChecker;
import cn.norvavio.pdf.pay.view.editor.utils.PaymentResultListener;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

import java.io.File;

public abstract class BaseToolFragment extends BaseFragment<ToolRecentDocumentsBinding> implements ToolRecentDocumentModel.DocumentLoader<DocumentEntity>, BaseRecyclerAdapter.ItemClickListener<DocumentEntity>, PaymentResultListener {
    protected ToolDocumentAdapter documentAdapter;
    protected ToolRecentDocumentModel recentModel;
    protected String toolDocument;
    /**
     * Path of the last tapped item, which onAllowed reopens. It stays null until the first tap.
     */
    protected String selectedPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded unfiltered, including the 10086 that onPayRequired uses.
        FeaturePaymentChecker.getInstance().onPayResult(requestCode,resultCode,this);
    }

    @Override
    public void onItemClick(DocumentEntity item, View view, int position) {
        selectedPath = item.getPath();
        ReaderNavigator.getInstance().openByType(toolDocument, getActivity(), new File(item.getPath()));
    }

    @Override
    public void onItemLongClick(DocumentEntity item, View view, int position) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be set. If they are not, getArguments() returns null and this line
        // throws; a missing tool_document entry leaves toolDocument null.
        toolDocument = getArguments().getString("tool_document");
        // Subclasses that extend onViewCreated call super first, so the adapter and model already
        // exist when their own setup runs.
        documentAdapter = new ToolDocumentAdapter(getActivity(), toolDocument);
        recentModel = new ToolRecentDocumentModel((BaseActivity) getActivity());
        binding.setViewModel(recentModel);
        binding.recentList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.search_background));
        binding.recentList.setAdapter(documentAdapter);
        recentModel.setLoader(this);
        recentModel.loading.set(true);
        documentAdapter.setItemClickListener(this);
    }

    @Override
    public void onAllowed() {
        // Does nothing when no item has been tapped yet, since there is no path to open.
        if(!TextUtils.isEmpty(selectedPath)){
            ReaderNavigator.getInstance().openReaderComponentB(requireActivity(), selectedPath, true);
        }
    }

    @Override
    public void onPayRequired() {
        // Request code 10086 brings the subscription result back through onActivityResult to
        // FeaturePaymentChecker.
        EditorSubscribeActivity.startForResult(requireActivity(), 10086, "Fill & Sign");
    }

    @Override
    public void onPayError() {

    }
}
