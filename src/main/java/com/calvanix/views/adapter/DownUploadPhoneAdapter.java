/*
 * Binds a list of TransferHomeBean records to rows that show a file's thumbnail, name, progress
 * and an expandable action menu, for either uploads or downloads to the phone. The `type` string
 * given at construction picks the branch in every handler: "upload" drives upload actions, any
 * other value drives downloads into each item's save directory. getView renders each row from the
 * item's state (0 running, 1 paused, 2 or 7 done) and attaches click handlers that start, pause or
 * delete a transfer. Items with a non-empty home file id go through UploadTask or the home session
 * and gateway service, and the rest go through TransferTask threads, the cloud session and the
 * three shared database helpers. The clickposition and show fields pick which one row has its menu
 * open, and the delete handlers remove items from the list the caller passed in.
 */
package com.calvanix.views.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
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
import com.calvanix.db.CloudDownloadDbHelper;
import com.calvanix.db.HomeDownloadDbHelper;
import com.calvanix.db.UploadDbHelper;
import com.calvanix.task.TransferTask;
import com.calvanix.items.TransferHomeBean;
import com.calvanix.views.activity.CalvaNixActy;
import com.calvanix.views.fragment.TransferCompleteFragment;
import com.calvanix.views.fragment.TransferFragment;
import com.melvetra.http.ecloud.ECloudTask;
import com.melvetra.http.ecloud.UploadTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownUploadPhoneAdapter extends BaseAdapter {
    /**
     * Replaced by the caller's list in the constructor and in updateListView, so the delete
     * handlers' remove calls change that same caller-owned list object.
     */
    private List<TransferHomeBean> transfers = new ArrayList<TransferHomeBean>();

    /**
     * Built from the context in the constructor; the inflater passed to the constructor is not
     * stored.
     */
    private LayoutInflater inflater;

    private Context context;

    boolean close = false;

    /**
     * Index of the row whose menu was last toggled, or -1 when none is; getView compares it with
     * each row's position, and both delete handlers reset it to -1.
     */
    private int clickposition = -1;

    /**
     * Whether the menu at clickposition is open; a row shows its menu only when it is at
     * clickposition and this is true.
     */
    boolean show = false;

    private ContentResolver contentResolver;

    private String type;

    /**
     * The three database helpers are static and reassigned from getInstance by every constructor
     * call, so all adapter instances share whichever instances were fetched last.
     */
    static UploadDbHelper ecCloudUpLoadDBHelp;

    static CloudDownloadDbHelper cloudToPhoneDownLoadDB;

    static HomeDownloadDbHelper homeToPhoneDownLoadDB;

    /**
     * Formats progress with two decimals for the running label, e.g. 42.7 becomes "42.70" and 5
     * becomes "5.00".
     */
    private DecimalFormat numFormat;

    private int measuredWidth;
    private TextPaint textPaint;

    private Handler mHandler = new Handler() {};

    /**
     * getView appends the bound row's bar on every call, including calls that reuse a recycled
     * view, so the same bar can appear more than once.
     */
    List<ProgressBar> progressList = new ArrayList<ProgressBar>();

    /**
     * Filled in step with progressList, one completion label per getView call.
     */
    List<TextView> progressTVList = new ArrayList<TextView>();

    /**
     * Toggles the menu for a row, for example, tapping row 3 opens it (show true, clickposition
     * 3), and tapping row 3 again closes it. Tapping row 5 while row 3 is open keeps show true and
     * moves the menu to row 5. The caller must call notifyDataSetChanged afterwards to redraw.
     */
    public void showMenu(int position) {
        if (clickposition == position && show) {
            show = false;
        } else {
            show = true;
        }
        clickposition = position;
    }

    /**
     * Keeps the caller's list by reference and fetches the content resolver and the shared
     * database helper singletons from the context.
     */
    public DownUploadPhoneAdapter(Context context, LayoutInflater inflater, List<TransferHomeBean> uploadFiles, String type) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.transfers = uploadFiles;
        this.type = type;

        contentResolver = context.getContentResolver();
        ecCloudUpLoadDBHelp = UploadDbHelper.getInstance(context);
        cloudToPhoneDownLoadDB = CloudDownloadDbHelper.getInstance(context);
        homeToPhoneDownLoadDB = HomeDownloadDbHelper.getInstance(context);

        numFormat = new DecimalFormat("##0.00");
    }

    @Override
    public int getCount() {
        return transfers.size();
    }

    @Override
    public TransferHomeBean getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
        return transfers.get(position);
    }

    @Override
    public long getItemId(int pos) {
        // The row id is the position itself, so ids shift when an item before it is removed.
        return pos;
    }

    /**
     * Reuses convertView when given, then resets every visible part of the row from the item at
     * pos, so a recycled row carries no stale state. It wires fresh listeners that capture this
     * bind's item and position, then returns the row.
     */
    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final int position = pos;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied from the list.
            convertView = inflater.inflate(R.layout.file_progress_item, null);
            holder.fileName = (TextView) convertView.findViewById(R.id.up_down_load_fileName);
            holder.transferCheck = (ImageView) convertView.findViewById(R.id.transfer_check);

            holder.statusProgress = (ProgressBar) convertView.findViewById(R.id.up_down_status);
            holder.upDownComplete = (TextView) convertView.findViewById(R.id.up_down_complete);
            holder.completeText = (TextView) convertView.findViewById(R.id.complete_text);
            holder.delAction = (TextView) convertView.findViewById(R.id.del_action);
            holder.moreAction = (TextView) convertView.findViewById(R.id.more_action);
            holder.startAction = (TextView) convertView.findViewById(R.id.start_action);

            //传输菜单
            holder.transportMenu = (LinearLayout) convertView.findViewById(R.id.transport_menu);
            //已完成传输的文件删除
            holder.doneTransDelFile = (LinearLayout)convertView.findViewById(R.id.done_trans_del_file);
            holder.doneDelAction = (LinearLayout) convertView.findViewById(R.id.done_del_action);
            //缩略图
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.up_down_load_imgview);
            // The holder is stored as the tag so later binds of a recycled view skip the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        progressList.add(holder.statusProgress);
        progressTVList.add(holder.completeText);
        // Captured as final so the listeners below act on the item bound now; a later rebind
        // replaces these listeners.
        final TransferHomeBean transfer = transfers.get(pos);

        holder.transferCheck.setEnabled(true);

        Log.v("ZZZZ", "fileName " + transfer.getFileName());
        Log.v("ZZZZ", "fileSize " + transfer.getFileSize());

        //缩略图显示
        int fileType = getFileType(transfer.getFileName());
        // getFileType returns 0 for no or unknown extensions, 1 video, 2 image, 3 audio. Types 0
        // and 3 ask Glide to load the local path with a document or sound placeholder.
        if (fileType == 0) {
            holder.thumbnail.setTag(R.id.file_icon, " ");
            Glide.with(inflater.getContext())
                    .load(transfer.getFilePath())
                    .placeholder(R.drawable.filetype_doc)
                    .into(holder.thumbnail);
        } else if (fileType == 3) {
            holder.thumbnail.setTag(R.id.file_icon, " ");
            Glide.with(inflater.getContext())
                    .load(transfer.getFilePath())
                    .placeholder(R.drawable.filetype_sound)
                    .into(holder.thumbnail);
        } else if (fileType == 1) {
            // Video and image rows first show a fixed icon, then load the remote thumbnail URL
            // when it is non-empty. Otherwise only upload rows load the local file, and download
            // rows keep the fixed icon.
            holder.thumbnail.setImageResource(R.drawable.filetype_video);
            if (transfer.getThumbnailUrl() != null && !"".equals(transfer.getThumbnailUrl())) {
                holder.thumbnail.setTag(R.id.file_icon, transfer.getThumbnailUrl());
                Glide.with(inflater.getContext())
                        .load(transfer.getThumbnailUrl())
                        .placeholder(R.drawable.filetype_video)
                        .into(holder.thumbnail);

            } else {
                if ("upload".equals(type)) {
                    holder.thumbnail.setTag(R.id.file_icon, transfer.getFilePath());
                    File file = new File(transfer.getFilePath());
                    Glide.with(inflater.getContext())
                            .load(file)
                            .placeholder(R.drawable.filetype_video)
                            .into(holder.thumbnail);
                }
            }
        } else if (fileType == 2) {
            holder.thumbnail.setImageResource(R.drawable.filetype_image);
            if (transfer.getThumbnailUrl() != null && !"".equals(transfer.getThumbnailUrl())) {
                holder.thumbnail.setTag(R.id.file_icon, transfer.getThumbnailUrl());
                Glide.with(inflater.getContext())
                        .load(transfer.getThumbnailUrl())
                        .placeholder(R.drawable.filetype_image)
                        .into(holder.thumbnail);
            } else {
                if ("upload".equals(type)) {
                    holder.thumbnail.setTag(R.id.file_icon, transfer.getFilePath());
                    File file = new File(transfer.getFilePath());
                    Glide.with(inflater.getContext())
                            .load(file)
                            .placeholder(R.drawable.filetype_image)
                            .into(holder.thumbnail);
                }
            }
        }

        if (transfer != null) {
            // 状态: 0 传输中, 1 已暂停, 2 / 7 已完成
            int state = transfer.getState();
            // Starts each bind with the down arrow and the done menu hidden, so a recycled row
            // that had its menu open is reset before the state branches below.
            holder.transferCheck.setImageResource(R.drawable.dlna_arrow_down);
            holder.doneTransDelFile.setVisibility(View.GONE);

            // Paused row: the bar gets the progress cut to an int (42.7 shows as 42), a fixed
            // paused label appears, and the start button is set to its start text and icon.
            if (state == 1) {
                holder.transferCheck.setVisibility(View.VISIBLE);
                holder.statusProgress.setProgress((int) transfer.getProgress());
                holder.completeText.setText("已暂停");
                holder.statusProgress.setVisibility(View.VISIBLE);
                holder.completeText.setVisibility(View.VISIBLE);
                holder.transportMenu.setVisibility(View.GONE);

                holder.startAction.setText("开始");

                holder.startAction.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dlna_start_2, 0, 0);

                // The transport menu and up arrow appear only on the row matching clickposition
                // while show is true.
                if (clickposition == position && show) {
                    holder.transportMenu.setVisibility(View.VISIBLE);
                    holder.transferCheck.setImageResource(R.drawable.dlna_arrow_up);
                }

            } else if (state == 0) {
                // Running row: same layout as paused, but the label shows the formatted
                // percentage, e.g. 42.7 becomes "42.70%", and the button switches to its pause
                // text and icon.
                holder.transferCheck.setVisibility(View.VISIBLE);
                holder.statusProgress.setProgress((int) transfer.getProgress());
                holder.completeText.setText(numFormat.format(transfer.getProgress()) + "%");
                holder.statusProgress.setVisibility(View.VISIBLE);
                holder.completeText.setVisibility(View.VISIBLE);
                holder.transportMenu.setVisibility(View.GONE);
                holder.startAction.setText("暂停");

                holder.startAction.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dlna_stop_2, 0, 0);

                if (clickposition == position && show) {
                    holder.transportMenu.setVisibility(View.VISIBLE);
                    holder.transferCheck.setImageResource(R.drawable.dlna_arrow_up);
                }

            } else if (state == 2 || state == 7) {
                // Done states hide the progress parts, and only state 2 can show the done-delete
                // menu with the up arrow; a state 7 row never opens it here.
                holder.completeText.setVisibility(View.GONE);
                holder.statusProgress.setVisibility(View.GONE);
                holder.doneTransDelFile.setVisibility(View.GONE);
                holder.transportMenu.setVisibility(View.GONE);
                if (clickposition == position && show && state == 2) {
                    holder.doneTransDelFile.setVisibility(View.VISIBLE);
                    holder.transferCheck.setImageResource(R.drawable.dlna_arrow_up);
                }
            }
            // Newlines in the name become a literal backslash-n pair, so the name stays on one
            // line, then surrounding whitespace is trimmed.
            holder.fileName.setText(transfer.getFileName().replace("\n", "\\n").trim());
        }

        // Runs after the state branches, so for cloud-source items that are running or paused it
        // overrides the label with a fixed in-progress text and hides the bar.
        if ("cloud".equals(transfer.getSource()) && (transfer.getState() == 1 || transfer.getState() == 0)) {
            holder.completeText.setText("正在传输...");
            holder.statusProgress.setVisibility(View.GONE);
        }

        // For a paused item (state 1) this starts or resumes the transfer and sets state 0; for a
        // running item (state 0) it pauses and sets state 1. Other states do nothing but refresh.
        holder.startAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.e("TRANSFER", "onClick()==>go");
                if ("upload".equals(type)) {
                    Log.e("TRANSFER", "onClick()==>start");
                    if (transfer.getState() == 1) {
                        // Uploads with a home file id are resumed through UploadTask, and the
                        // local state flips to running at once without waiting for the task.
                        if (!"".equals(transfer.getHomeFileId()) && transfer.getHomeFileId() != null) {
                            UploadTask task = UploadTask.getInstance(new Handler(), 0);
                            task.execute(UploadTask.ActionType.RECOVERYUPLOADFILETASK, transfer.getHomeFileId());
                            transfer.setState(0);

                        } else {
                            // Cloud uploads start a TransferTask on a new thread with the cloud
                            // session. The row's status is then saved as 0, with getSpeed() and
                            // the progress cut to int passed as the first two arguments.
                            File tempFile = new File(transfer.getFilePath());
                            if (tempFile != null) {
                                // Clicks require the context to be a CalvaNixActy; any other
                                // context throws ClassCastException on this cast.
                                TransferTask tt = new TransferTask(transfer.getFileId(), transfer.getParentId(), tempFile, ((CalvaNixActy) context).cloudSpaceFragment.cloudClient.session, 1, ECloudTask.FileActionType.EcloudUploadFile);
                                Thread t = new Thread(tt);
                                t.start();
                            }

                            transfer.setState(0);
                            ecCloudUpLoadDBHelp.updateUpload((int) transfer.getSpeed(), (int) transfer.getProgress(), 0, transfer.getFileId());
                        }
                    } else if (transfer.getState() == 0) {
                        // Home uploads are paused through UploadTask with the pause action and the
                        // home file id.
                        if (!"".equals(transfer.getHomeFileId()) && transfer.getHomeFileId() != null) {
                            UploadTask task = UploadTask.getInstance(new Handler(), 0);
                            task.execute(UploadTask.ActionType.PAUSEUPLOADFILETAS, transfer.getHomeFileId());

                            transfer.setState(1);
                        } else {
                            // Without a live upload service there is nothing to abort, so it shows
                            // a wait toast and returns before any state change or redraw.
                            if (transfer.getUploadService() == null) {
                                ((CalvaNixActy) context).toast("请稍候");
                                return;
                            }
                            // Aborts the running upload, drops the service reference so a later
                            // pause finds none, and saves status 1.
                            transfer.getUploadService().abortService();
                            transfer.setUploadService(null);
                            transfer.setState(1);

                            ecCloudUpLoadDBHelp.updateUpload((int) transfer.getSpeed(), (int) transfer.getProgress(), 1, transfer.getFileId());
                        }
                    }
                } else {
                    // Resuming a download reopens the partial file under the item's save directory
                    // before a TransferTask is started.
                    if (transfer.getState() == 1) {
                        Log.e("TRANSFER", "onClick()==>start");
                        FileOutputStream fos = null;
                        File newFile = new File(transfer.getSaveDir() + "//" + transfer.getFileName());
                        try {
                            // A name that resolves outside the save directory, e.g. one holding
                            // "../", is turned into FileNotFoundException. The catch leaves fos
                            // null, so the toast branch runs and nothing is written.
                            if (!isInsideSaveDir(newFile, transfer.getSaveDir())) {
                                throw new FileNotFoundException(newFile.getPath());
                            }
                            // The download goes on from the resume offset below, so the stream
                            // appends to the part already saved, cut back to that offset.
                            fos = new FileOutputStream(newFile, true);
                            // The offset is fileSize times the progress cut to a long, divided by
                            // 100. For a 10,000,000-byte file at 42.7 percent that is 10,000,000 *
                            // 42 / 100 = 4,200,000. The same value is passed to TransferTask as
                            // the start offset.
                            fos.getChannel().truncate(transfer.getFileSize() * (long) transfer.getProgress() / 100);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (fos != null) {
                            // Items with a home file id download through the home session with
                            // action HOMETOPHONEDOWN and 1 as the numeric argument; the others use
                            // the cloud session, the file id, EcloudDown2PHONE and 2.
                            if (!"".equals(transfer.getHomeFileId()) && transfer.getHomeFileId() != null) {
                                TransferTask tt = new TransferTask(transfer.getFileName(), transfer.getFileSize(),
                                        transfer.getParentId(), transfer.getFileSize() * (long) transfer.getProgress() / 100,
                                        transfer.getHomeFileId(), fos, ((CalvaNixActy) context).homeSpaceFragment.homeClient.session,
                                        1, ECloudTask.FileActionType.HOMETOPHONEDOWN);
                                Thread t = new Thread(tt);
                                t.start();

                                homeToPhoneDownLoadDB.updateDownload((int) transfer.getSpeed(), (int) transfer.getProgress(), 0);
                            } else {
                                TransferTask tt = new TransferTask(transfer.getFileName(), transfer.getFileSize(),
                                        transfer.getParentId(), transfer.getFileSize() * (long) transfer.getProgress() / 100,
                                        transfer.getFileId(), fos, ((CalvaNixActy) context).cloudSpaceFragment.cloudClient.session,
                                        2, ECloudTask.FileActionType.EcloudDown2PHONE);
                                Thread t = new Thread(tt);
                                t.start();

                                cloudToPhoneDownLoadDB.updateDownload((int) transfer.getSpeed(), (int) transfer.getProgress(), 0);
                            }
                        } else {
                            ((CalvaNixActy) context).toast("无法写入 " + newFile);
                            // Returning here leaves the item paused and skips the redraw, since no
                            // stream could be opened.
                            return;
                        }
                        // Set only after a task thread was started, so the next tap on this row
                        // takes the pause path.
                        transfer.setState(0);
                    } else if (transfer.getState() == 0) {
                        Log.e("TRANSFER", "onClick()==>pause");
                        // Pausing aborts the gateway service for home items or the download
                        // service for cloud items. If that service is not yet set it shows a wait
                        // toast and returns, leaving the state unchanged.
                        if (!"".equals(transfer.getHomeFileId()) && transfer.getHomeFileId() != null) {
                            if (transfer.getGatewayDownloadService() == null) {
                                ((CalvaNixActy) context).toast("请稍候");
                                return;
                            }
                            transfer.getGatewayDownloadService().abortService();
                            transfer.setGatewayDownloadService(null);

                            // The paused status 1 is saved before the local state changes.
                            homeToPhoneDownLoadDB.updateDownload((int) transfer.getSpeed(), (int) transfer.getProgress(), 1);
                            transfer.setState(1);
                        } else {
                            if (transfer.getDownloadService() == null) {
                                Log.e("TRANSFER", "onClick()==>toast");

                                ((CalvaNixActy) context).toast("请稍候");
                                return;
                            }
                            transfer.getDownloadService().abortService();
                            transfer.setDownloadService(null);

                            cloudToPhoneDownLoadDB.updateDownload((int) transfer.getSpeed(), (int) transfer.getProgress(), 1);
                            transfer.setState(1);
                        }
                    }
                }

                // Rebinds every row so the button text, icon and label match the new state.
                DownUploadPhoneAdapter.this.notifyDataSetChanged();
            }
        });
        // On ACTION_DOWN the transfer list's periodic refresh is stopped so it does not rebind the
        // row under the finger. Returning false leaves the event unconsumed, so the click listener
        // still fires.
        holder.startAction.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {

                Log.e("TRANSFER", "onTouch()==>go");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e("TRANSFER", "onTouch()==>ACTION_DOWN");
                    TransferFragment.stopRefresh();
                }
                return false;
            }
        });

        // Same touch handling as the start button, for the delete button.
        holder.delAction.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("TRANSFER", "onTouch()==>go");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e("TRANSFER", "onTouch()==>ACTION_DOWN");
                    TransferFragment.stopRefresh();
                }

                return false;
            }
        });

        // Deletes an item that is running or paused. Uploads go through UploadTask with the delete
        // action, or abort any live upload service and delete the database row keyed by
        // getSpeed(). Downloads abort any live service, delete their row, and remove the partial
        // file if it resolves inside the save directory.
        holder.delAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("TRANSFER", "onClick()");
                if ("upload".equals(type)) {
                    if (!"".equals(transfer.getHomeFileId()) && transfer.getHomeFileId() != null) {

                        UploadTask task = UploadTask.getInstance(new Handler(), 0);
                        task.execute(UploadTask.ActionType.DELUPLOADFILETASK, transfer.getHomeFileId());
                    } else {
                        if (transfer.getUploadService() != null) {
                            transfer.getUploadService().abortService();
                            transfer.setUploadService(null);
                        }
                        ecCloudUpLoadDBHelp.deleteUpload((int) transfer.getSpeed());
                    }
                } else {
                    if (!"".equals(transfer.getHomeFileId()) && transfer.getHomeFileId() != null) {
                        if (transfer.getGatewayDownloadService() != null) {
                            transfer.getGatewayDownloadService().abortService();
                            transfer.setGatewayDownloadService(null);
                        }
                        homeToPhoneDownLoadDB.deleteDownload((int) transfer.getSpeed());
                    } else {
                        if (transfer.getDownloadService() != null) {
                            transfer.getDownloadService().abortService();
                            transfer.setDownloadService(null);
                        }
                        cloudToPhoneDownLoadDB.deleteDownload((int) transfer.getSpeed());
                    }

                    File tempFile = new File(transfer.getSaveDir() + "//" + transfer.getFileName());
                    if (tempFile.exists() && isInsideSaveDir(tempFile, transfer.getSaveDir())) {
                        tempFile.delete();
                    }
                }

                // Removes by the position captured at bind time from the caller's list, then
                // closes any open menu and asks the transfer fragment to refresh.
                transfers.remove(position);
                clickposition = -1;
                notifyDataSetChanged();

                TransferFragment.refreshList();
            }
        });

        holder.moreAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // The arrow toggles the menu only for completed items (states 2 and 7); other states clear
        // the listener a recycled row may carry.
        if (transfer.getState() == 2 || transfer.getState() == 7) {
            holder.transferCheck.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // showMenu toggles or moves the open menu, and the redraw applies it to the
                    // rows.
                    showMenu(position);
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.transferCheck.setOnClickListener(null);
            holder.transferCheck.setClickable(false);
        }

        // Deletes a completed item the same way as the running delete, minus any service abort,
        // then refreshes the completed-transfers fragment instead.
        holder.doneDelAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("upload".equals(type)) {
                    if (transfer.getHomeFileId() != null && !"".equals(transfer.getHomeFileId())) {
                        UploadTask task = UploadTask.getInstance(new Handler(), 0);
                        task.execute(UploadTask.ActionType.DELUPLOADFILETASK, transfer.getHomeFileId());
                    } else {
                        ecCloudUpLoadDBHelp.deleteUpload((int) transfer.getSpeed());
                    }
                } else {
                    if (!"".equals(transfer.getHomeFileId()) && transfer.getHomeFileId() != null) {
                        homeToPhoneDownLoadDB.deleteDownload((int) transfer.getSpeed());
                    } else {
                        cloudToPhoneDownLoadDB.deleteDownload((int) transfer.getSpeed());
                    }
                    File tempFile = new File(transfer.getSaveDir() + "//" + transfer.getFileName());
                    if (tempFile.exists() && isInsideSaveDir(tempFile, transfer.getSaveDir())) {
                        tempFile.delete();
                    }
                }
                clickposition = -1;
                transfers.remove(position);
                notifyDataSetChanged();

                TransferCompleteFragment.refreshList();
            }
        });

        return convertView;

    }

    /**
     * Swaps in a new list by reference and redraws; clickposition and show are kept, so an open
     * menu stays at the same index in the new list.
     */
    public void updateListView(List<TransferHomeBean> uploadFiles) {

        this.transfers = uploadFiles;
        notifyDataSetChanged();

    }

    /**
     * Caches the row's child views; one instance lives in each inflated row's tag.
     */
    class ViewHolder {
        ProgressBar statusProgress;
        TextView upDownComplete;
        TextView startAction;
        TextView delAction;
        TextView moreAction;
        TextView completeText;

        LinearLayout transportMenu;

        //缩略图
        ImageView thumbnail;
        TextView fileName;
        //点击向下的箭头弹出传输菜单
        ImageView transferCheck;
        //已完成传输的文件删除
        LinearLayout doneTransDelFile;
        LinearLayout doneDelAction;
    }

    /**
     * Returns true only when the file's canonical path lies strictly below the canonical save
     * directory, and false on an IOException. Canonical paths resolve "." and "..", so saveDir
     * "/sdcard/dl" with name "../x" gives "/sdcard/x" and fails.
     */
    private static boolean isInsideSaveDir(File file, String saveDir) {
        try {
            // The canonical form drops trailing separators, so one is added back below. Without
            // it, "/sdcard/dl" would match "/sdcard/dl2/x".
            String base = new File(saveDir + "//").getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            String target = file.getCanonicalPath();
            // The length check rejects the directory itself, so only entries inside it pass.
            return target.startsWith(base) && target.length() > base.length();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Classifies by the text after the last dot, ignoring case. "clip.final.MKV" gives "MKV",
     * which is 1. Names without a usable extension give 0: "notes" has no dot, and "a." splits to
     * just ["a"] because split drops trailing empty strings.
     */
    private int getFileType(String fileName) {
        String[] split = fileName.split("\\.");
        int type = 0;
        if (split.length == 1) {
            return type;
        }
        String suffix = split[split.length - 1];
        if (suffix.equalsIgnoreCase("JPEG") ||
                suffix.equalsIgnoreCase("PNG") ||
                suffix.equalsIgnoreCase("GIF") ||
                suffix.equalsIgnoreCase("BMP") ||
                suffix.equalsIgnoreCase("webp") ||
                suffix.equalsIgnoreCase("jpg")) {
            type = 2;
        } else if (suffix.equalsIgnoreCase("mp4") ||
                suffix.equalsIgnoreCase("3gp") ||
                suffix.equalsIgnoreCase("mpg") ||
                suffix.equalsIgnoreCase("rmvb") ||
                suffix.equalsIgnoreCase("mov") ||
                suffix.equalsIgnoreCase("avi") ||
                suffix.equalsIgnoreCase("mkv")) {
            type = 1;
        } else if (suffix.equalsIgnoreCase("mp3") ||
                suffix.equalsIgnoreCase("audio")) {
            type = 3;
        }
        return type;
    }


    /**
     * Looks up the MediaStore image row whose data path equals imagePath, takes its id from the
     * first row, and fetches the mini thumbnail decoded as RGB_565. It returns null when the
     * cursor is null or empty.
     */
    public Bitmap getImageThumbnail(String imagePath) {
        Bitmap bitmap = null;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        String imageWhere = MediaStore.Images.Media.DATA + "=?";
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, imageWhere, new String[]{imagePath}, null);
        int _id = 0;
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                int _idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int _dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                _id = cursor.getInt(_idColumn);

                // If the stored path differs from the one asked for, the id is reset to 0 before
                // the thumbnail call.
                if (!cursor.getString(_dataColumn).equals(imagePath)) {
                    _id = 0;
                }
            }
            cursor.close();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, _id, MediaStore.Images.Thumbnails.MINI_KIND, options);
        } else if (cursor != null) {
            cursor.close();
        }
        return bitmap;
    }

    /**
     * Reads the frame nearest 1000 microseconds into the video at videoPath. If setting the source
     * or reading the frame throws a RuntimeException, it returns null. The retriever is released
     * in every case.
     */
    public Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            bitmap = media.getFrameAtTime(1000);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
