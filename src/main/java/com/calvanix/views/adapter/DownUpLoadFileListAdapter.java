/*
 * Binds each TransferHomeBean in childData to a list row that shows a file-type icon, the transfer
 * state (paused, running or finished) and an expandable action menu. At most one row's menu is
 * open at a time; clickposition and show record which one, and showMenu toggles them. Row buttons
 * pause, resume or delete a transfer. Beans with an uploaded size of zero are handled locally
 * through TransferTask threads, the bean's upload service and HomeUpLoadDbHelper; other beans are
 * handled by sending ECloudTask requests with a numeric action code. Each handler changes the bean
 * or the list and then calls notifyDataSetChanged, so getView redraws the rows from the new data.
 */
package com.calvanix.views.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ctc.itv.melvetra.R;
import com.calvanix.db.HomeUpLoadDbHelper;
import com.calvanix.task.TransferTask;
import com.calvanix.items.TransferHomeBean;
import com.calvanix.views.activity.CalvaNixActy;
import com.calvanix.views.fragment.TransferCompleteFragment;
import com.calvanix.views.fragment.TransferFragment;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.melvetra.http.ecloud.ECloudTask;
import com.smart.router.utils.FileUtils;
import com.melvetra.utils.SharePrefUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传下载适配器
 *
 */
public class DownUpLoadFileListAdapter extends BaseAdapter {

    private static final int LOCAL_FILELIST = 0x200;
    /**
     * Reset to false at the start of every getView call.
     */
    boolean close = false;
    private Context gatewayContext;
    private LayoutInflater inflater;
    /**
     * Held by reference, both from the constructor and from updateListView, so the delete
     * handlers' remove calls also shrink the caller's list.
     */
    private List<TransferHomeBean> childData = new ArrayList<TransferHomeBean>();
    private int progress;
    /**
     * Position of the row whose menu was last toggled; -1 means none. Both delete handlers reset
     * it to -1 so no open menu carries over to the row that moves into the removed index.
     */
    int clickposition = -1;
    /**
     * Whether the menu at clickposition is open; getView reads it together with clickposition.
     */
    private boolean show = false;
    private ContentResolver contentResolver;
    private HomeUpLoadDbHelper homeUpLoadDBHelp;
    /**
     * Gives progress two decimals, e.g. 7.5 becomes "7.50" and 100.0 becomes "100.00".
     */
    private DecimalFormat numFormat;
    /**
     * Cached by getTextWidth from the last TextView it measured.
     */
    private int measuredWidth;
    private TextPaint textPaint;
    private Handler mHandler;


    /**
     * Keeps the given list by reference and sets up the content resolver used for image thumbnails
     * and the transfer database helper used by the click handlers.
     */
    public DownUpLoadFileListAdapter(Context gatewayContext, LayoutInflater inflater, List<TransferHomeBean> childData, Handler handler) {
        this.mHandler=handler;
        this.gatewayContext = gatewayContext;
        this.inflater = inflater;
        this.childData = childData;
        contentResolver = gatewayContext.getContentResolver();
        homeUpLoadDBHelp = HomeUpLoadDbHelper.getInstance(gatewayContext);
        numFormat = new DecimalFormat("##0.00");
    }

    /**
     * Tapping the same row flips the menu between open and closed, while tapping a different row
     * opens its menu: with row 2 open, showMenu(5) keeps show true and moves it to row 5. The
     * caller must then call notifyDataSetChanged to redraw.
     */
    public void showMenu(int clickposition) {
        if (this.clickposition == clickposition) {
            if (show) {
                show = false;
            } else {
                show = true;
            }
        } else {
            show = true;
        }
        this.clickposition = clickposition;
    }

    @Override
    public int getCount() {
        return childData.size();
    }

    @Override
    public TransferHomeBean getItem(int i) {
        return childData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so an id follows the index, not the bean, after a
        // removal.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only for a freshly inflated row. Recycled rows reuse the
        // holder stored in their tag, so every visibility, image and listener set below must be
        // set again for each row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.file_progress_item, null);
            holder = new ViewHolder();
            holder.fileName = (TextView) convertView.findViewById(R.id.up_down_load_fileName);
            holder.transferCheck = (ImageView) convertView.findViewById(R.id.transfer_check);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.up_down_status);
            holder.completeView = (TextView) convertView.findViewById(R.id.up_down_complete);
            holder.completeText = (TextView) convertView.findViewById(R.id.complete_text);
            holder.deleteAction = (TextView) convertView.findViewById(R.id.del_action);
            holder.moreAction = (TextView) convertView.findViewById(R.id.more_action);
            holder.startAction = (TextView) convertView.findViewById(R.id.start_action);
            holder.transportMenu = (LinearLayout) convertView.findViewById(R.id.transport_menu);
            holder.doneTransDelFile = (LinearLayout) convertView.findViewById(R.id.done_trans_del_file);
            holder.doneDelAction = (LinearLayout) convertView.findViewById(R.id.done_del_action);
            holder.fileIcon = (ImageView) convertView.findViewById(R.id.up_down_load_imgview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        close = false;
        final TransferHomeBean bean = childData.get(position);

        // Put back the down arrow and enabled state, because a recycled view may still show
        // another row's open-menu arrow.
        holder.transferCheck.setEnabled(true);
        holder.transferCheck.setImageResource(R.drawable.dlna_arrow_down);
        // Type codes from getFileType: 0 for documents and unknown types, 1 for video, 2 for
        // image, 3 for sound.
        int fileType = getFileType(bean.getPath());
        if (fileType == 0) {
            holder.fileIcon.setImageResource(R.drawable.filetype_doc);
        } else if (fileType == 3) {
            holder.fileIcon.setImageResource(R.drawable.filetype_sound);
        } else if (fileType == 1) {
            holder.fileIcon.setImageResource(R.drawable.filetype_video);

            // A non-empty folder id is handed to Glide as the image source. Otherwise only local
            // rows (uploaded size zero) load a preview from the file named by getName(), with the
            // generic icon as placeholder.
            if (!(bean.getFolderId() == null || "".equals(bean.getFolderId()))) {
                Glide.with(inflater.getContext()).load(bean.getFolderId()).placeholder(R.drawable.filetype_video).into(holder.fileIcon);
            } else {
                if (bean.getUploadedSize() == 0) {
                    // Records which file this icon view was bound to.
                    holder.fileIcon.setTag(R.id.file_icon, bean.getName());
                    File file = new File(bean.getName());
                    Glide.with(inflater.getContext()).load(file).placeholder(R.drawable.filetype_image).into(holder.fileIcon);
                }
            }
        } else if (fileType == 2) {
            holder.fileIcon.setImageResource(R.drawable.filetype_image);
            if (!(bean.getFolderId() == null || "".equals(bean.getFolderId()))) {
                Glide.with(inflater.getContext()).load(bean.getFolderId()).placeholder(R.drawable.filetype_image).into(holder.fileIcon);
            } else {
                if (bean.getUploadedSize() == 0) {
                    holder.fileIcon.setTag(R.id.file_icon, bean.getName());
                    File file = new File(bean.getName());
                    Glide.with(inflater.getContext()).load(file).placeholder(R.drawable.filetype_image).into(holder.fileIcon);
                }
            }
        }
        if (bean != null) {
            bean.getSize();
            int state = bean.getState();
            bean.getPath();
            bean.getProgress();
            // Hidden by default; each state branch shows it only for the row that matches
            // clickposition while show is true.
            holder.transportMenu.setVisibility(View.GONE);
            // Written for every row that is bound, so after a full redraw the stored value is the
            // state of the last row drawn.
            SharePrefUtils.putInt3("gatewayStatus", state);
            // Paused row: the progress bar shows the saved value under a paused label, and the
            // toggle button offers to start again.
            if (state == 1) {//1为暂停，0为开启中，2和7为已结束
                holder.doneTransDelFile.setVisibility(View.GONE);
                holder.progressBar.setProgress((int) bean.getProgress());
                holder.completeText.setText("已暂停");
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.completeText.setVisibility(View.VISIBLE);
                holder.startAction.setText("开始");
                holder.startAction.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dlna_start_2, 0, 0);

                if ((clickposition == position) && show) {
                    holder.transportMenu.setVisibility(View.VISIBLE);
                    holder.transferCheck.setImageResource(R.drawable.dlna_arrow_up);
                }
            } else if (state == 0) {
                holder.transferCheck.setVisibility(View.VISIBLE);
                holder.doneTransDelFile.setVisibility(View.GONE);
                holder.transferCheck.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress((int) bean.getProgress());
                holder.completeText.setText(numFormat.format(bean.getProgress()) + "%");
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.completeText.setVisibility(View.VISIBLE);
                holder.startAction.setText("暂停");
                holder.startAction.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dlna_stop_2, 0, 0);

                if ((clickposition == position) && show) {
                    holder.transportMenu.setVisibility(View.VISIBLE);
                    holder.transferCheck.setImageResource(R.drawable.dlna_arrow_up);
                }
            } else if (state == 2 || state == 7) {//完成
                holder.completeText.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);//隐藏进度条
                holder.doneTransDelFile.setVisibility(View.GONE);

                if ((clickposition == position) && show) {
                    holder.doneTransDelFile.setVisibility(View.VISIBLE);
                    holder.transferCheck.setImageResource(R.drawable.dlna_arrow_up);
                }
            }
            // Newline characters are shown as a literal backslash-n, so the name stays on one
            // line.
            holder.fileName.setText(bean.getPath().replace("\n", "\\n").trim());
        }
        // For cloud-sourced rows that are paused or running, this replaces the percentage or
        // paused label with a transferring label and hides the bar.
        if ("cloud".equals(bean.getSource())) {
            if (bean.getState() == 1 || bean.getState() == 0) {
                holder.completeText.setText("正在传输...");
                holder.progressBar.setVisibility(View.GONE);//隐藏进度条
            }
        }
        // Toggles a transfer between paused and running; the bean is captured at bind time, so the
        // handler acts on the bean this view showed when it was last drawn.
        holder.startAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Local transfers: resuming starts a TransferTask and pausing aborts the bean's
                // upload service; both write the new state to the database.
                if (bean.getUploadedSize() == 0) {
                    long state = bean.getState();//1为暂停，0为开启中

                    if (state == 1L) {//1为暂停，0为开启中.开启

                        File file = new File(bean.getName());
                        if (file != null) {
                            if (null != bean.getTaskId()) {
                                // Requires gatewayContext to be a CalvaNixActy, otherwise the cast
                                // throws; the gateway info is read from the activity's
                                // homeSpaceFragment at click time.
                                TransferTask taskTransfer =new TransferTask(bean.getParentId(), bean.getTaskId(), file, ((CalvaNixActy)DownUpLoadFileListAdapter.this.gatewayContext).homeSpaceFragment.gatewayManager.gatewayInfo,2, ECloudTask.FileActionType.PhoneUpLoad);
                                // The transfer runs on its own thread so the click returns at
                                // once.
                                new Thread(taskTransfer).start();
                            }
                        }
                        // The row is marked running and stored before the transfer reports any
                        // progress.
                        bean.setState(0);
                        // The speed value, cast to int, is passed as the first argument and the
                        // task id as the last, alongside progress and the new state 0.
                        homeUpLoadDBHelp.updateTransfer((int) bean.getSpeed(), (int) bean.getProgress(), 0, bean.getTaskId());

                    } else if (state == 0L) {//0为开启中。 点击实现暂停
                        // No service is attached yet, so the user is asked to wait and nothing
                        // changes; the trace is exited before returning so enter and exit calls
                        // stay paired.
                        if (bean.getGatewayUploadService() == null) {
                            ((CalvaNixActy) gatewayContext).toast("请稍候");
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        bean.getGatewayUploadService().abortService();
                        bean.setGatewayDownloadService(null);
                        bean.setState(1);
                        homeUpLoadDBHelp.updateTransfer((int) bean.getSpeed(), (int) bean.getProgress(),1, bean.getTaskId());
                    }
                } else {
                    // Cloud transfers: a request carrying the bind id and uploaded size is sent
                    // with code 3 when pausing a running row and code 1 otherwise. The local state
                    // flips at once without waiting for the reply.
                    long state = bean.getState();
                    SharePrefUtils.putBoolean3("isEcoud_showPro", false);
                    if (state == 0L) {//0为开启中。 点击实现暂停
                        ECloudTask eCloudupdateupLoad = (ECloudTask.create(new Handler(),
                                0, gatewayContext));
                        Object[] eCloudUpdateLoad = {ECloudTask.FileActionType.EcloudupdateupLoad, SharePrefUtils.getString("bind_id", ""), bean.getUploadedSize(), 3l};
                        // Requests that are AsyncTasks run through the NBS instrumentation
                        // wrapper; others are executed directly.
                        if (!(eCloudupdateupLoad instanceof AsyncTask)) {
                            eCloudupdateupLoad.execute(eCloudUpdateLoad);
                        } else {
                            NBSAsyncTaskInstrumentation.execute((AsyncTask) eCloudupdateupLoad, eCloudUpdateLoad);
                        }
                        bean.setState(1);
                    } else {
                        ECloudTask eCloudupdateupLoad = (ECloudTask.create(new Handler(),
                                0, gatewayContext));
                        Object[] eCloudUpdateLoad = {ECloudTask.FileActionType.EcloudupdateupLoad, SharePrefUtils.getString("bind_id", ""), bean.getUploadedSize(), 1l};
                        if (!(eCloudupdateupLoad instanceof AsyncTask)) {
                            eCloudupdateupLoad.execute(eCloudUpdateLoad);
                        } else {
                            NBSAsyncTaskInstrumentation.execute((AsyncTask) eCloudupdateupLoad, eCloudUpdateLoad);
                        }
                        bean.setState(0);
                    }

                }
                // Redraw so the button label, icon and progress text match the new state.
                notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Cloud rows send code 5 with the bind id and uploaded size. Local rows stop any running
        // upload, ask for the partial temp file to be deleted and drop the database record. Both
        // kinds then remove the row at the position captured when it was bound.
        holder.deleteAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (bean.getUploadedSize() != 0) {
                    SharePrefUtils.putBoolean3("isEcoud_showPro", false);
                    ECloudTask eCloudupdateupLoad = (ECloudTask.create(new Handler(),
                            0, gatewayContext));
                    Object[] eCloudUpdateLoad = {ECloudTask.FileActionType.EcloudupdateupLoad, SharePrefUtils.getString("bind_id", ""), bean.getUploadedSize(), 5l};
                    if (!(eCloudupdateupLoad instanceof AsyncTask)) {
                        eCloudupdateupLoad.execute(eCloudUpdateLoad);
                    } else {
                        NBSAsyncTaskInstrumentation.execute((AsyncTask) eCloudupdateupLoad, eCloudUpdateLoad);
                    }
                } else {
                    if (null != bean.getGatewayUploadService()) {
                        bean.getGatewayUploadService().abortService();
                        bean.setGatewayDownloadService(null);
                    }
                    // Any exception in this block skips the remote delete, but the database entry
                    // and the row are still removed below.
                    try {
                        String filePath = bean.getName();
                        File file = new File(filePath);
                        // The temp name is built from the digest of the local file, e.g. prefix p
                        // and digest h give the request path taskId/p.h.tmp.
                        String md5 = FileUtils.getIntance().getMd5(file);
                        String path = bean.getTempPrefix() + "." + md5 + ".tmp";
                        Log.e("DEV", "需要删除的文件的全路径" + bean.getTaskId() + "/" + path);
                        ECloudTask eCloudupdateupLoad = (ECloudTask.create(new Handler(),
                                0, gatewayContext));

                        Object[] eCloudUpdateLoad = {ECloudTask.FileActionType.LOCALDELETEFILE, bean.getTaskId() + "/" + path};
                        if (!(eCloudupdateupLoad instanceof AsyncTask)) {
                            eCloudupdateupLoad.execute(eCloudUpdateLoad);
                        } else {
                            NBSAsyncTaskInstrumentation.execute((AsyncTask) eCloudupdateupLoad, eCloudUpdateLoad);
                        }

                    } catch (Exception e) {

                    }
                    // Runs after the try block, so the database record is removed whether or not
                    // the temp-file request was sent.
                    homeUpLoadDBHelp.deleteTransfer((int) bean.getSpeed());

                }
                childData.remove(position);
                clickposition = -1;
                notifyDataSetChanged();
                // Tells the transfer list fragment through its static method that an item is gone.
                TransferFragment.onItemRemoved();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Returns false so the click listener still fires; the fragment is notified only on
        // ACTION_DOWN, before the click happens.
        holder.deleteAction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    TransferFragment.onActionTouched();
                }
                return false;
            }
        });
        holder.startAction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    TransferFragment.onActionTouched();
                }
                return false;
            }
        });
        // Only records trace enter and exit; no other action is taken.
        holder.moreAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Only finished rows get a toggle listener here; other states clear it.
        if (bean.getState() == 2 || bean.getState() == 7) {
            // Reopens or closes this finished row's menu and redraws so the arrow and the menu
            // follow.
            holder.transferCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    showMenu(position);
                    notifyDataSetChanged();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            holder.transferCheck.setOnClickListener(null);
            holder.transferCheck.setClickable(false);
        }

        // Deletes a finished row. Cloud rows send code 5 as the transfer delete does, and local
        // rows only drop the database record, with no service abort or temp-file request, then the
        // completed-list fragment is notified.
        holder.doneDelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (bean.getUploadedSize() != 0) {
                    SharePrefUtils.putBoolean3("isEcoud_showPro", false);
                    ECloudTask eCloudupdateupLoad = (ECloudTask.create(new Handler(),
                            0, gatewayContext));
                    Object[] eCloudUpdateLoad = {ECloudTask.FileActionType.EcloudupdateupLoad, SharePrefUtils.getString("bind_id", ""), bean.getUploadedSize(), 5l};
                    if (!(eCloudupdateupLoad instanceof AsyncTask)) {
                        eCloudupdateupLoad.execute(eCloudUpdateLoad);
                    } else {
                        NBSAsyncTaskInstrumentation.execute((AsyncTask) eCloudupdateupLoad, eCloudUpdateLoad);
                    }
                } else {
                    homeUpLoadDBHelp.deleteTransfer((int) bean.getSpeed());
                }
                clickposition = -1;
                childData.remove(position);
                notifyDataSetChanged();
                TransferCompleteFragment.onItemRemoved();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }


    /**
     * Replaces the list reference instead of copying it, so later removals also affect the list
     * passed in.
     */
    public void updateListView(List<TransferHomeBean> homeBeanList) {
        this.childData = homeBeanList;
        notifyDataSetChanged();
    }

    /**
     * Cached child views of one row, stored in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView fileName;
        ImageView transferCheck;
        ProgressBar progressBar;
        TextView completeView;
        TextView completeText;
        TextView deleteAction;
        TextView startAction;
        TextView moreAction;
        LinearLayout transportMenu;
        LinearLayout doneTransDelFile;
        LinearLayout doneDelAction;
        ImageView fileIcon;
    }

    /**
     * Shortens a title by cutting out its middle. If the view is not measured yet (width 0), or
     * the whole title fits in the width minus 30 px, the title is returned as is. Otherwise each
     * side gets a budget of (width - 30) / 2 - 16 px. Characters are taken from the left and from
     * the right while their summed int widths stay under that budget, and the two sides are joined
     * with "...". With width 230 and 10-px characters, the budget is 84, so eight characters are
     * kept on each side.
     */
    private String getTextWidth(String title, TextView fileName) {
        measuredWidth = fileName.getMeasuredWidth();
        if (measuredWidth != 0) {
            textPaint = fileName.getPaint();
            float measureText = textPaint.measureText(title);
            if (measureText <= (measuredWidth - 30)) {
                return title;
            }
            int halfWidth = (measuredWidth - 30) / 2;
            String leftTitle = "";
            int rightTitle = 0;
            for (int i = 0; i < title.length(); i++) {
                if (rightTitle < halfWidth - 16) {
                    String str = title.substring(i, i + 1);
                    rightTitle += (int) textPaint.measureText(str);
                    if (rightTitle < halfWidth - 16) {
                        leftTitle += str;
                    }
                } else {
                    break;
                }
            }

            String rightbuffer = "";

            // 添加右边字符
            int titleRight = 0;
            // Walks from the last character down to index 1 and prepends each character, so the
            // right part keeps its original order.
            for (int i = title.length() - 1; i > 0; i--) {
                if (titleRight < halfWidth - 16) {
                    String str = "";
                    if (i == title.length() - 1) {
                        str = title.substring(i);
                    } else {
                        str = title.substring(i, i + 1);
                    }
                    titleRight += (int) textPaint.measureText(str);
                    if (titleRight < halfWidth - 16) {
                        rightbuffer = str + rightbuffer;
                    }
                } else {
                    break;
                }
            }

            return leftTitle + "..." + rightbuffer;
        }
        return title;
    }

    /**
     * 根据文件后缀名判断文件类型。video,image,doc文档类型 格式待确定。 sound 音频格式
     */
    private int getFileType(String absolutePath) {
        int fileType = 0;
        String[] split = absolutePath.split("\\.");
        if (split.length == 1) {
            // 无后缀名
        } else {
            String suffix = split[split.length - 1];
            if (suffix.equalsIgnoreCase("JPEG") || suffix.equalsIgnoreCase("PNG")
                    || suffix.equalsIgnoreCase("GIF") || suffix.equalsIgnoreCase("BMP")
                    || suffix.equals("webp") || suffix.equalsIgnoreCase("jpg")) {
                fileType = 2;
            } else if (suffix.equalsIgnoreCase("mp4") || suffix.equalsIgnoreCase("3gp")
                    || suffix.equalsIgnoreCase("mpg") || suffix.equalsIgnoreCase("rmvb")
                    || suffix.equalsIgnoreCase("mov") || suffix.equalsIgnoreCase("avi")
                    || suffix.equalsIgnoreCase("mkv")) {
                fileType = 1;
            } else if (suffix.equalsIgnoreCase("mp3") || suffix.equalsIgnoreCase("audio")) {
                fileType = 3;
            }
        }
        return fileType;
    }

    /**
     * 获取指定路径的图片的缩略图
     */
    public Bitmap getImageThumbnail(String imagePath) {
        Bitmap bt = null;
        // 获取图片的全路径，和它的id
        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA};
        String whereClause = MediaStore.Images.ImageColumns.DATA + "=?";
        Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                whereClause, new String[]{imagePath}, null);
        if (cursor != null && cursor.getCount() != 0) {
            int _id = 0;
            String path = null;
            if (cursor.moveToFirst()) {
                int _idColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                int _dataColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                _id = cursor.getInt(_idColumn);
                path = cursor.getString(_dataColumn);
                if (!path.equals(imagePath)) _id = 0;
            }
            cursor.close();
            // 利用图片的id获取该图片的缩略图
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bt = MediaStore.Images.Thumbnails.getThumbnail(contentResolver,
                    _id, MediaStore.Images.Thumbnails.MINI_KIND, options);
        } else if (cursor != null) {
            cursor.close();
        }
        return bt;
    }

    /**
     * 获取指定路径的视频的缩略图
     */
    public Bitmap getVideoThumbnail(String path) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime(1000);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}
