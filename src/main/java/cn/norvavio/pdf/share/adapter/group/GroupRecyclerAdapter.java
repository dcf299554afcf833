/*
 * Flattens a list of groups into RecyclerView rows: each group contributes one header row followed
 * by getChildCount(group) child rows. setGroups precomputes the total row count, and each position
 * is mapped back to a group index and a child index by walking the groups from the start. That
 * mapping decides both the view type (1 for headers, 2 for children) and which subclass bind
 * method is called. setGroups must be called before the list is shown, because the groups list is
 * read on every type and bind lookup.
 */
package cn.norvavio.pdf.share.adapter.group;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

import java.util.List;

/**
 * 带组结构的RecyclerAdapter
 * 没有任何数据绑定后缀,说明需要外面实现的自己完成DataBinding的功能
 *
 * @param <G>   每个Group的类型的集合
 * @param <GVH> 组ViewHolder的类型
 * @param <CVH> 组内每个子View的类型
 */
public abstract class GroupRecyclerAdapter<G, GVH extends ViewHolder, CVH extends ViewHolder> extends RecyclerView.Adapter<ViewHolder> {
    //分组对象的集合
    private List<G> groups;
    /**
     * Total flat row count, kept in step with groups only by setGroups.
     */
    private int groupCount;


    /**
     * 如果传入的组的对象不同,那么chileCount的方式就不同
     *
     * @param group
     * @return
     */
    protected abstract int getChildCount(G group);

    /**
     * 查询到正确的Index标注的View子类
     */
    static class PositionInfo {
        public int groupIndex;  //组的Index
        /**
         * -1 marks a group header row; 0 or more is the row's place among the group's children.
         */
        public int childIndex = -1;  //正确的在组内的位置
    }

    /**
     * 根据标记的位置来从项目列表中查询每个Position位置的对应的Group的类型
     *
     * @param groupList 分组的普通集合
     * @param flatPos   相对布局中的真实的位置
     * @return
     */
    private PositionInfo findPosition(List<G> groupList, int flatPos) {
        // Walks the groups in order, with pos as the flat position of the current header. Example
        // with child counts 2, 0, 1 and flatPos 5: group 0 has its header at 0 and children at
        // 1-2, group 1 has its header at 3 and no children, and group 2 has its header at 4, so
        // flatPos 5 is groupIndex 2, childIndex 0.
        PositionInfo result = new PositionInfo();   //根据的标注位置来转换出来的对应的位置pos的结构
        int pos = 0;
        for (G group : groupList) {
            //如何确定group的对象所占的空间线?
            if (flatPos == pos) {   //如果解析用的位置等于当前处理分组的item位置,那么久说明是本组
                result.childIndex = -1; //那么久可以确定是一个Header类型的View
                return result;  //立即返回
            } else {             //如果不是group的头,那么一定是一个child
                pos++;  //递增
            }

            //通过外面计算的方式获取有多少个child
            int childCount = getChildCount(group);
            if (childCount > 0) {   //如果有childCount
                result.childIndex = flatPos - pos;
                //如果childIndex小于当前组的childCount,说明位置在本组内,立即返回
                if (result.childIndex < childCount) {
                    return result;
                } else {
                    pos += childCount;  //否则继续累加偏移位置
                }
            }
            // Reached only when flatPos lies beyond this group, so the search moves on to the next
            // group.
            result.groupIndex ++; //递增组的个数

        }
        return result;
    }

    /**
     * 获取位置信息
     *
     * @param pos
     * @return
     */
    private PositionInfo getPositionInfo(int pos) {
        return findPosition(groups, pos);
    }

    /**
     * 创建Group组View
     */
    protected abstract GVH onCreateGroupViewHolder(ViewGroup parent);

    /**
     * 创建组内Child类型
     */
    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);

    /**
     * 绑定组View
     */
    protected abstract void onBindGroupViewHolder(GVH holder, int flatPos);

    /**
     * 绑定子组View
     */
    protected abstract void onBindChildViewHolder(CVH holder, int flatPos, int childIndex);

    /**
     * 查询分组的View类型
     * @param position  页面上的Position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        PositionInfo info = getPositionInfo(position);  //根据占位信息来标注当前判断的位置的View的类型
        if (info.childIndex == -1) {    //如果是Header的类型
            return 1;   //定义事HeaderView
        } else {
            return 2;
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return onCreateGroupViewHolder(parent);
        } else {
            return onCreateChildViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PositionInfo info = getPositionInfo(position);
        int childIndex = info.childIndex;
        int groupIndex = info.groupIndex;
        if (childIndex == -1) {
            // The group binder's second argument receives the group index, not the flat position.
            onBindGroupViewHolder((GVH) holder, groupIndex);
        } else {
            onBindChildViewHolder((CVH) holder, groupIndex, childIndex);
        }
    }

    /**
     * Sets the groups; groupCount becomes the flat row count, a header row plus the child rows
     * of each group.
     */
    public void setGroups(List<G> groupList) {
        groups = groupList;
        groupCount = 0;
        for (G group : groupList) {
            // Example: child counts 2, 0 and 1 give 3 + 1 + 2 = 6 rows.
            groupCount += 1 + getChildCount(group);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groupCount;
    }
}
