/*
 * Keeps one chosen option for a list of strings: a map from each option text to a selected flag is
 * filled by clearSelections or selectItem and read by bindItem to style each row. Options are
 * matched by string equality, so equal texts share one flag.
 */
package cn.norvavio.pdf.fillsign.homemore.feedbackproblem.adapter;

import android.content.Context;
import android.content.res.Resources;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.databinding.BackProblemSingleSelectBinding;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;

import java.util.HashMap;

/**
 * 反馈问题页面中的单选列表，每次只能选择一个
 */

public class SingleSelectionAdapter
        extends BaseRecyclerAdapter<String, BackProblemSingleSelectBinding> {

    private HashMap<String, Boolean> selections = new HashMap<>();
    private Resources resources;

    public SingleSelectionAdapter(Context context) {
        super(context, R.layout.back_problem_single_select);
        resources = context.getResources();
    }

    /**
     * Does not notify the list, so rows keep their current look until they are next bound.
     */
    public void clearSelections() {
        for (String str : this.getItems()) {
            getSelections().put(str, false);
        }
    }

    /**
     * Rewrites the flag for every item and then redraws; for items A, B, C and pos B the map
     * becomes A false, B true, C false, and a pos not in the list clears all flags.
     */
    public void selectItem(String pos) {
        for (String str : this.getItems()) {
            if (pos.equals(str)) {
                getSelections().put(str, true);
            } else {
                getSelections().put(str, false);
            }
        }
        notifyDataSetChanged();
    }

    public HashMap<String, Boolean> getSelections() {
        return selections;
    }

    @Override
    public void bindItem(BackProblemSingleSelectBinding holder, String str, int pos) {
        holder.tvOption.setText(str);
        // 检查文字是否被选择
        if (selections.get(str)) {
            holder.tvOption.setSelected(true);
            holder.tvOption.setTextColor(
                    getContext().getColor(R.color.colorAccent));
        } else {
            holder.tvOption.setSelected(false);
            holder.tvOption.setTextColor(
                    getContext().getColor(R.color.text_color));
        }
    }
}
