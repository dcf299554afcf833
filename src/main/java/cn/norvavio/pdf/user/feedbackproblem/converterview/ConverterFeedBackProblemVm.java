/*
 * Holds the observable state of the converter feedback screen and supplies its option lists. The
 * binding watches feedbackContent, wordCount and the three booleans. The activity fills its list
 * from getConverterProblems or getFunctionProblems and uses isConverterProblem to set
 * isFileProblem when an option is tapped. openSuccessFile, wired to the options row, opens another
 * screen for a result.
 */
package cn.norvavio.pdf.user.feedbackproblem.converterview;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.user.R;

import java.util.ArrayList;
import java.util.List;

public class ConverterFeedBackProblemVm extends BaseViewModel<BaseActivity> {
    /**
     * Written back by the binding's text watcher whenever the user edits contentEdit.
     */
    public ObservableField<String> feedbackContent;
    public ObservableField<String> wordCount;
    /**
     * isConverterApp and showConverterOptions drive the visibility of the question and options
     * layouts. isFileProblem starts false, so the error-file frame stays hidden until a converter
     * problem is tapped.
     */
    public ObservableBoolean isConverterApp = new ObservableBoolean();
    public ObservableBoolean showConverterOptions = new ObservableBoolean();
    public ObservableBoolean isFileProblem = new ObservableBoolean();

    public ConverterFeedBackProblemVm(BaseActivity activity) {
        super(activity);
        feedbackContent = new ObservableField<>();
        wordCount = new ObservableField<>();
        // Both flags are true only when running in the converter app's package, and false
        // otherwise.
        if(TextUtils.equals("com.kmo.pdf.converter", ShareApplication.getInstance().getPackageName())) {
            isConverterApp.set(true);
            showConverterOptions.set(true);
        }else{
            isConverterApp.set(false);
            showConverterOptions.set(false);
        }
        // The app's own package is looked up; a NameNotFoundException is printed and construction
        // continues.
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            String version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * The order here sets the display order. The first three entries are the ones
     * isConverterProblem recognises, and the fourth is the shared "other" entry.
     */
    public List<String> getConverterProblems(BaseActivity activity) {
        List<String> converterTitles = new ArrayList<>();
        converterTitles.add(activity.getResources().getString(R.string.pdf_converter_feedback_problem_not_effectively));
        converterTitles.add(activity.getResources().getString(R.string.pdf_converter_feedback_problem_page_garbled));
        converterTitles.add(activity.getResources().getString(R.string.pdf_converter_feedback_problem_missing_page));
        converterTitles.add(activity.getResources().getString(R.string.home_feedback_question_type_other));
        return converterTitles;
    }

    public List<String> getFunctionProblems(BaseActivity activity) {
        List<String> functionTitles = new ArrayList<>();
        functionTitles.add(activity.getResources().getString(R.string.home_feedback_function_suggest));
        functionTitles.add(activity.getResources().getString(R.string.home_feedback_crashing));
        functionTitles.add(activity.getResources().getString(R.string.home_feedback_question_recommendations));
        functionTitles.add(activity.getResources().getString(R.string.home_feedback_question_type_other));
        return functionTitles;
    }

    public void openSuccessFile(View view) {
        // Navigates by route path with request code 16, so the result comes back to the model's
        // activity through onActivityResult.
        ARouter.getInstance().build("/converter/feedback/ConverterSuccessFileActivity").navigation(getActivity(), 16);
    }

    /**
     * Compares against freshly resolved strings, so the check follows the current locale. The
     * "other" entry, any function option and null all return false.
     */
    public boolean isConverterProblem(String title){
     return TextUtils.equals(title, getActivity().getResources().getString(R.string.pdf_converter_feedback_problem_not_effectively))
            || TextUtils.equals(title, getActivity().getResources().getString(R.string.pdf_converter_feedback_problem_page_garbled))
            || TextUtils.equals(title, getActivity().getResources().getString(R.string.pdf_converter_feedback_problem_missing_page));
    }

}
