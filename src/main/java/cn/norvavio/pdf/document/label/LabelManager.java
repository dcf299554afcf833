/*
 * Keeps file-to-tag labels in the settings database through three DAOs: file rows
 * (LabelFileItemDao), tag rows (LabelTagItemDao) and link rows joining a file id to a tag id
 * (LabelTmpItemDao). Each public operation except findOrCreateFileItem queues an AsyncQueryTask on
 * SettingsStore, does its reads and writes inside query, and hands a Boolean or list to the
 * caller's ResultCallback. findOrCreateFileItem and linkTag are the shared steps that createTag,
 * attachTag and detachTag build on. Every add or remove of a link also bumps the tag's counter and
 * timestamp, which listTags then uses to order tags. User-visible failures are reported through
 * showToast, and some are only logged.
 */
package cn.norvavio.pdf.document.label;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import app.io.AppLog;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.database.AsyncQueryTask;
import cn.norvavio.pdf.share.database.SettingsStore;
import cn.norvavio.pdf.share.database.settings.TemporarySettings;
import cn.norvavio.pdf.share.database.label.LabelFileItem;
import cn.norvavio.pdf.share.database.label.LabelFileTagLink;
import cn.norvavio.pdf.share.database.label.LabelTagItem;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.wps.pdf.database.LabelFileItemDao;
import com.wps.pdf.database.LabelTagItemDao;
import com.wps.pdf.database.LabelTmpItemDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@SuppressWarnings("unchecked")
public final class LabelManager {
    /**
     * Time in milliseconds of the last removeMissingFiles scan that was started; -1 means none has
     * been started yet. It is static, so the throttle applies across the whole process and not per
     * caller.
     */
    private static long lastCleanTime = -1L;
    private static String logTag = "LabelDatabaseMgr";

    /**
     * 查询或创建文件条目
     * @param fullPath 文件路径
     * @return 返回该文件的条目
     */
    public static LabelFileItem findOrCreateFileItem(SettingsStore settingsStore, String fullPath) {
        // A file row is looked up by FullPath, but the path is stored through setName. unique()
        // returns null when there is no row.
        LabelFileItem fileItem = settingsStore.getLabelFileItemDao().queryBuilder()
                .where(LabelFileItemDao.Properties.FullPath.eq(fullPath))
                .unique();
        if (fileItem == null) {
            fileItem = new LabelFileItem();
            fileItem.setName(fullPath);

            // 当插入失败和成功以后
            if (settingsStore.getLabelFileItemDao().insert(fileItem) < 0L) {
                AppLog.warn(logTag, "文件插入失败");
                return null;
            } else {
                LabelFileItem finalFileItem = settingsStore.getLabelFileItemDao().queryBuilder()
                        .where(LabelFileItemDao.Properties.FullPath.eq(fileItem.getName())).unique();
                if (finalFileItem != null) {
                    return finalFileItem;
                }
                AppLog.warn(logTag, "文件查询失败");
                return null;
            }
        } else {
            return fileItem;
        }
    }

    static String getLogTag() {
        return logTag;
    }

    /**
     * 用于删除被标记过(有关联)，但是已经从文件系统删除的文件
     *
     * @param appContext Application context
     */
    public static void removeMissingFiles(Context appContext) {
        // Throttle: a scan runs only if none was started or the last one began more than 2000 ms
        // ago. For example, a call at 10000 runs, a call at 11500 returns (difference 1500), and a
        // call at 12001 runs (difference 2001).
        long nowTime = System.currentTimeMillis();
        if (lastCleanTime >= 0L && (nowTime - lastCleanTime) <= 2000L) {
            return;
        }

        // The timestamp is recorded before the task is queued, so a second call within 2 s is
        // skipped even if the first scan has not finished yet.
        lastCleanTime = nowTime;
        SettingsStore.getInstance(appContext).requestCallback(new AsyncQueryTask(false) {
            @Override
            public Object query(SettingsStore settingsStore) {
                // Every file row is loaded, and its stored name is checked as a path on the file
                // system. A row whose file is gone is deleted first, and then its links are
                // deleted, so no tag stays attached to a removed file.
                List<LabelFileItem> list = settingsStore.getLabelFileItemDao().queryBuilder().list();
                if (list != null && !list.isEmpty()) {
                    for (LabelFileItem item : list) {
                        if (!new File(item.getName()).exists()) {
                            settingsStore.getLabelFileItemDao().delete(item);
                            AppLog.debug(getLogTag(), "Delete: " + item.getId() + ": " + item.getName());

                            // 查询这个文件关联的所有标签
                            List<LabelFileTagLink> tagLinks = settingsStore.getLabelTmpItemDao().queryBuilder()
                                    .where(LabelTmpItemDao.Properties.FileId.eq(item.getId())).list();
                            if (tagLinks != null && !tagLinks.isEmpty()) {
                                for (LabelFileTagLink tagLink : tagLinks) {
                                    settingsStore.getLabelTmpItemDao().delete(tagLink);
                                    AppLog.debug(getLogTag(), "Delete: " + tagLink.getRowId() + ": " + tagLink.getFileId());
                                }
                            }
                        }
                    }
                }
                return null;
            }
        });
    }

    public static void deleteTag(Context appContext, final String tagName, AsyncQueryTask.ResultCallback<Boolean> callback) {
        /*
         * 删除这个标签
         * 删除这个标签 和 文件的关联
         */
        SettingsStore.getInstance(appContext).requestCallback(new AsyncQueryTask<Boolean>(callback) {
            @Override
            public Boolean query(SettingsStore settingsStore) {
                // createTag and renameTag each refuse a name that already exists, which keeps this
                // TagName lookup to at most one row.
                LabelTagItem tagItem = settingsStore.getLabelTagItemDao()
                        .queryBuilder()
                        .where(LabelTagItemDao.Properties.TagName.eq(tagName))
                        .unique();
                if (tagItem == null) {
                    AppLog.debug(getLogTag(), "没有找到标签");
                    return false;
                }

                // The tag row is removed before its links. The links are then found by the tag's
                // id, which stays readable on the entity after the delete, and they are removed in
                // a single deleteInTx call.
                settingsStore.getLabelTagItemDao().delete(tagItem);
                List<LabelFileTagLink> linkItems = settingsStore.getLabelTmpItemDao()
                        .queryBuilder()
                        .where(LabelTmpItemDao.Properties.TagId.eq(tagItem.getId()))
                        .list();
                if (linkItems != null && !linkItems.isEmpty()) {
                    settingsStore.getLabelTmpItemDao().deleteInTx(linkItems);
                }
                // After the deletion, the label-empty flag in TemporarySettings is set to true
                // only when no tag rows remain, for example when the last of one tag was just
                // removed.
                TemporarySettings.setLabelIsEmpty(appContext, settingsStore.getLabelTagItemDao().queryBuilder().list().size() < 1);
                return true;
            }
        });
    }

    /**
     * 给文件加标签(添加关联)
     *
     * @param appContext Application's Context
     * @param tagName    标签
     * @param fullPath   路径
     */
    public static void attachTag(final Context appContext, final String fullPath,
                                 final String tagName, AsyncQueryTask.ResultCallback<Boolean> callback) {
        /*
         * 查询出该标签、判断是否存在
         *
         * 查询出该标签关联的文件Item、判断是否存在
         */
        SettingsStore.getInstance(appContext).requestCallback(new AsyncQueryTask<Boolean>(callback) {
            @Override
            public Boolean query(SettingsStore settingsStore) {
                // Attaching only works with an existing tag. A missing tag name shows the add-fail
                // toast and returns false without creating anything.
                LabelTagItem tagItem = settingsStore.getLabelTagItemDao()
                        .queryBuilder()
                        .where(LabelTagItemDao.Properties.TagName.eq(tagName))
                        .unique();
                if (tagItem == null) {
                    AppLog.warn(getLogTag(), "当关联已有标签时，标签必须是存在的");
                    showToast(appContext, R.string.home_pdf_label_add_fail);
                    return false;
                }

                // The file row is created on demand here, so attaching a tag to a file that has
                // never been labelled first inserts its file row.
                final LabelFileItem fileItem = findOrCreateFileItem(settingsStore, fullPath);
                if (fileItem == null) {
                    AppLog.warn(getLogTag(), "文件获取失败");
                    showToast(appContext, R.string.home_pdf_label_add_fail);
                    return false;
                }

                // Files already holding three or more tags are rejected here. Unlike
                // createTag, this shows no toast and returns false.
                if (fileItem.getTags().size() >= 3) {
                    AppLog.warn(getLogTag(), "不能超过最大标签数");
                    return false;
                } else {
                    // linkTag with addTag = true returns true when the link already exists, so
                    // attaching the same tag twice still reports success.
                    return linkTag(settingsStore, fileItem, tagItem, true);
                }
            }
        });
    }

    /**
     * 添加标签
     * @param appContext Application's Context
     * @param fullPath 当文件路径不为空的时候，插入标签以后，进行关联。(也就是加标签)
     */
    public static void createTag(final Context appContext, final String fullPath, final String tagName,
                                 AsyncQueryTask.ResultCallback<Boolean> callback, final boolean silent) {
        /*
         * 指定标签名称查询是否存在 {@link com.wps.pdf.database.LabelTagItemDao.Properties#TagName}
         * 当 不存在时候，创建Item指定文件路径查询文件是否存在 {@link com.wps.pdf.database.LabelFileItemDao.Properties#FullPath}
         * 当 不存在时候，创建Item 插入标签Item并获取
         */
        if (TextUtils.isEmpty(tagName)) {
            // The empty-name case returns before any task is queued, and the callback, if given,
            // is called directly from here with false.
            AppLog.warn(logTag, "label name is null");
            if (callback != null) {
                callback.accept(false);
            }
            return;
        }

        SettingsStore.getInstance(appContext).requestCallback(new AsyncQueryTask<Boolean>(callback) {
            @Override
            public Boolean query(SettingsStore settingsStore) {
                LabelTagItem itemTag = settingsStore.getLabelTagItemDao().queryBuilder()
                        .where(LabelTagItemDao.Properties.TagName.eq(tagName))
                        .unique();
                // Duplicate names are rejected. The silent flag only suppresses toasts; the
                // returned false is the same either way.
                if (itemTag != null) {
                    if (!silent) {
                        showToast(appContext, R.string.home_pdf_label_already_exist);
                    }
                    return false;
                }

                // The new tag starts with ColorId 0 and with ParentId and SortOrder both set to
                // the current time. These exact values, plus the name, are used to find the row
                // again after the insert.
                itemTag = new LabelTagItem();
                itemTag.setName(tagName);
                itemTag.setColorId(0L);
                itemTag.setParentId(System.currentTimeMillis());
                itemTag.setSortOrder(itemTag.getParentId());
                long rowId = settingsStore.getLabelTagItemDao().insert(itemTag);
                if (rowId < 0L) {
                    AppLog.warn(getLogTag(), "标签插入失败");
                    if (!silent) {
                        showToast(appContext, R.string.home_pdf_label_add_fail);
                    }
                    return false;
                }

                // The inserted tag is read back by matching AddTime, ModifyFrequency, ModifyTime
                // and TagName against the values just set, which yields the stored entity with its
                // id for linking.
                final LabelTagItem finalItemTag = settingsStore.getLabelTagItemDao()
                        .queryBuilder()
                        .where(LabelTagItemDao.Properties.AddTime.eq(itemTag.getParentId()),
                                LabelTagItemDao.Properties.ModifyFrequency.eq(itemTag.getColorId()),
                                LabelTagItemDao.Properties.ModifyTime.eq(itemTag.getSortOrder()),
                                LabelTagItemDao.Properties.TagName.eq(itemTag.getName()))
                        .unique();
                if (finalItemTag == null) {
                    AppLog.warn(getLogTag(), "标签查询失败，回滚");
                    if (!silent) {
                        showToast(appContext, R.string.home_pdf_label_add_fail);
                    }
                    // If the read-back finds nothing, the tag just inserted is deleted again, so a
                    // failed create leaves no unlinked tag behind.
                    settingsStore.getLabelTagItemDao().delete(itemTag);
                    return false;
                }

                // From this point a tag row exists, so the label-empty flag is cleared even if
                // linking to a file later fails.
                TemporarySettings.setLabelIsEmpty(appContext, false);

                if (TextUtils.isEmpty(fullPath)) {
                    AppLog.warn(getLogTag(), "文件路经为空，只插入标签，不进行关联");
                    return true;
                } else {
                    LabelFileItem fileItem = findOrCreateFileItem(settingsStore, fullPath);
                    if (fileItem == null) {
                        AppLog.warn(getLogTag(), "文件获取失败");
                        if (!silent) {
                            showToast(appContext, R.string.home_pdf_label_add_fail);
                        }
                        return false;
                    }

                    // A file that already holds three or more tags gets the max-count toast, and
                    // the method returns true. The new tag stays created but unlinked, unlike
                    // attachTag, which returns false in this case.
                    if (fileItem.getTags().size() >= 3) {
                        if (!silent) {
                            showToast(appContext, R.string.home_pdf_label_max_count);
                        }
                        return true;
                    } else {
                        return linkTag(settingsStore, fileItem, finalItemTag, true);
                    }
                }
            }
        });
    }

    public static void listTags(Context appContext, @Nullable final String fileFullPath,
                                AsyncQueryTask.ResultCallback<List<LabelTagItem>> callback) {
            /*
             * 查询得出所有标签 {@link com.wps.pdf.database.LabelTagItemDao.Properties#ModifyFrequency} ASC
             *                                                                   {@link com.wps.pdf.database.LabelTagItemDao.Properties#ModifyTime} ASC
             *                                                                   {@link com.wps.pdf.database.LabelTagItemDao.Properties#TagName} ASC
             *
             * 如果 文件路径 不为空
             *     查询指定 文件路径 的文件项的所有标签，如果原来的列表有这个项，就取出列表的这个项
             *
             *     将这个文件项的所有标签，全部放到了 标签列表的前面。
             */
        SettingsStore.getInstance(appContext).requestCallback(new AsyncQueryTask<List<LabelTagItem>>() {
            // This task is built without the callback, so onResult forwards the list itself and
            // skips a null callback.
            @Override
            public void onResult(SettingsStore settingsStore, List<LabelTagItem> labelTagItems) {
                if (callback != null) {
                    callback.accept(labelTagItems);
                }
            }

            @Override
            public List<LabelTagItem> query(SettingsStore settingsStore) {
                // All tags are sorted ascending by ModifyFrequency, then ModifyTime, then TagName.
                // linkTag and renameTag raise the first two values each time a tag is used.
                List<LabelTagItem> allTagList = settingsStore.getLabelTagItemDao()
                        .queryBuilder()
                        .orderAsc(
                                LabelTagItemDao.Properties.ModifyFrequency,
                                LabelTagItemDao.Properties.ModifyTime,
                                LabelTagItemDao.Properties.TagName)
                        .list();
                AppLog.debug(getLogTag(), "find tag size: " + allTagList.size());

                // The result starts empty and gets the file's own tags first, then every remaining
                // tag in the sorted order.
                List<LabelTagItem> resultTagList = new ArrayList<>();

                if (!TextUtils.isEmpty(fileFullPath)) {
                    LabelFileItem fileItem = settingsStore.getLabelFileItemDao().queryBuilder()
                            .where(LabelFileItemDao.Properties.FullPath.eq(fileFullPath)).unique();
                    if (fileItem != null) {
                        List<LabelTagItem> allFileTagList = fileItem.getTags();
                        if (allFileTagList != null) {
                            // 将文件关联的标签先加入结果列表
                            List<LabelTagItem> tmp = new ArrayList<>(3);
                            // Each of the file's tags is matched by name against the sorted list,
                            // and the instance from that list is kept. This lets remove below find
                            // the same object and avoids a duplicate in the result.
                            for (LabelTagItem labelTagItem : allFileTagList) {
                                for (int i = 0; i < allTagList.size(); i++) {
                                    if (labelTagItem.getName().equals(allTagList.get(i).getName())) {
                                        tmp.add(allTagList.get(i));
                                        break;
                                    }
                                }
                            }
                            if (!tmp.isEmpty()) {
                                // The matches are reversed before being moved to the front. For
                                // example, file tags [A, B] with all tags [C, A, D, B] give tmp
                                // [B, A] and the result [B, A, C, D].
                                Collections.reverse(tmp);
                                for (LabelTagItem labelTagItem : tmp) {
                                    AppLog.debug(getLogTag(), "to ahead: " + labelTagItem.getName());
                                    allTagList.remove(labelTagItem);
                                    resultTagList.add(labelTagItem);
                                }
                            }
                        }
                    }
                }
                // 再将标签库中标签加入
                resultTagList.addAll(allTagList);
                return resultTagList;
            }
        });
    }

    /**
     * 给文件去除关联
     *
     * @param appContext Application's Context
     * @param fileFullPath    文件的路径
     * @param tagName   标签的名称
     */
    public static void detachTag(Context appContext, final String fileFullPath,
                                 final String tagName, AsyncQueryTask.ResultCallback<Boolean> callback) {
        /*
         * 查询标签是否存在
         *
         * 查询文件是否存在
         */
        if (TextUtils.isEmpty(fileFullPath) || TextUtils.isEmpty(tagName)) {
            // When either argument is empty, only the toast is shown. No task is queued, so the
            // callback is never invoked.
            showToast(appContext, R.string.home_pdf_label_add_empty_tips);
            return;
        }
        SettingsStore.getInstance(appContext).requestCallback(new AsyncQueryTask<Boolean>(callback) {

            @Override
            public Boolean query(SettingsStore settingsStore) {
                LabelFileItem fileItem = settingsStore.getLabelFileItemDao()
                        .queryBuilder()
                        .where(LabelFileItemDao.Properties.FullPath.eq(fileFullPath)).unique();

                // A missing file row or a missing tag returns false and leaves the tables
                // unchanged. Otherwise linkTag with addTag = false removes the link, if there is
                // one.
                if (fileItem == null) {
                    AppLog.debug(getLogTag(), "fileItem == null");
                    return false;
                } else {
                    LabelTagItem tagItem = settingsStore.getLabelTagItemDao()
                            .queryBuilder().where(LabelTagItemDao.Properties.TagName.eq(tagName)).unique();
                    if (tagItem == null) {
                        AppLog.debug(getLogTag(), "tagItem == null");
                        return false;
                    } else {
                        return linkTag(settingsStore, fileItem, tagItem, false);
                    }
                }
            }
        });
    }

    /**
     * Adds or removes the single link row for a file id and tag id. It reports success for every
     * path except an insert that returns a negative row id, so removing an absent link or adding
     * an existing one both return true.
     */
    private static boolean linkTag(SettingsStore settingsStore, final LabelFileItem fileItem, final LabelTagItem tagItem,
                                   boolean addTag) {
        //(添加|去除)标签，同时更新标签上一次操作修改的时间
        ObjectUtil.requireNonNull(fileItem, "Can't be null");
        ObjectUtil.requireNonNull(tagItem, "Can't be null");

        // The tag's ColorId counter and SortOrder timestamp are updated and saved before the link
        // is checked, so even a call that changes no link moves the tag in the listTags order.
        tagItem.setColorId(tagItem.getColorId() + 1L);
        tagItem.setSortOrder(System.currentTimeMillis());
        settingsStore.getLabelTagItemDao().update(tagItem);

        // At most one link per file-tag pair is expected. It is found by both ids, and because of
        // this, attaching the same tag twice never creates a second row.
        LabelFileTagLink fileTagLink = settingsStore.getLabelTmpItemDao()
                .queryBuilder()
                .where(LabelTmpItemDao.Properties.FileId.eq(fileItem.getId()),
                        LabelTmpItemDao.Properties.TagId.eq(tagItem.getId()))
                .unique();
        if (addTag) {
            if (fileTagLink == null) {
                fileTagLink = new LabelFileTagLink();
                fileTagLink.setFileId(fileItem.getId());
                fileTagLink.setTagId(tagItem.getId());
                AppLog.debug(logTag, fileTagLink.getFileId() + " 添加关联 " + fileTagLink.getTagId());
                // insertOrReplace is only reached when no link was found, and its row id is the
                // only insert result that is checked.
                long rowId = settingsStore.getLabelTmpItemDao().insertOrReplace(fileTagLink);
                return !(rowId < 0L);
            } else {
                return true;
            }
        } else {
            if (fileTagLink == null) {
                return true;
            } else {
                AppLog.debug(logTag, fileTagLink.getFileId() + " 删除关联关联 " + fileTagLink.getTagId());
                settingsStore.getLabelTmpItemDao().delete(fileTagLink);
                return true;
            }
        }
    }

    /**
     * Toasts are posted through MainThreadHandler rather than shown directly from inside the query
     * tasks that call this method.
     */
    private static void showToast(Context appContext, @StringRes int resId) {
        MainThreadHandler.getInstance().post(() -> ToastUtils.showShort(appContext, resId));
    }

    public static void renameTag(final Context appContext, final String oldTag, final String newTag, AsyncQueryTask.ResultCallback<Boolean> callback) {
        // An empty new name shows a toast and returns without running the task or calling the
        // callback. An empty or missing old name simply ends in "not found".
        if (TextUtils.isEmpty(newTag)) {
            showToast(appContext, R.string.home_pdf_label_add_empty_tips);
            return;
        }
        SettingsStore.getInstance(appContext).requestCallback(new AsyncQueryTask<Boolean>(callback) {

            @Override
            public Boolean query(SettingsStore settingsStore) {
                // The new name is checked first, so renaming a tag to its own current name finds
                // that tag and fails with the already-exists toast.
                LabelTagItem tagItem = settingsStore.getLabelTagItemDao().queryBuilder()
                        .where(LabelTagItemDao.Properties.TagName.eq(newTag)).unique();
                if (tagItem != null) {
                    AppLog.debug(getLogTag(), "已经存在该标签，无法重命名");
                    showToast(appContext, R.string.home_pdf_label_already_exist);
                    return false;
                }
                tagItem = settingsStore.getLabelTagItemDao().queryBuilder()
                        .where(LabelTagItemDao.Properties.TagName.eq(oldTag)).unique();
                if (tagItem == null) {
                    AppLog.debug(getLogTag(), "没有找到标签");
                    return false;
                }
                // A rename also increases the ColorId counter and refreshes SortOrder, as linkTag
                // does. Links refer to the tag id, so they keep pointing to the renamed tag.
                tagItem.setName(newTag);
                tagItem.setColorId(tagItem.getColorId() + 1L);
                tagItem.setSortOrder(System.currentTimeMillis());
                settingsStore.getLabelTagItemDao().update(tagItem);
                return true;
            }
        });
    }
}
