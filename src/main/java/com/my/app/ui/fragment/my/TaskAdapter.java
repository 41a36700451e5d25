/*
 * Binds each TaskAdapter.Task to a row with a name, progress text, progress bar and action button.
 * Tapping the button opens the task's screen through ActivityManager. Task is the subclass of the
 * bean DayTask that MyRepository fills, and this adapter only reads it.
 */
package com.my.app.ui.fragment.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.bean.DayTask;
import com.my.app.ui.activity.ActivityManager;

import java.util.List;

/**
 * Day-task list of the 我的 tab: name, progress and a button that opens the screen where the
 * task is done. The list is owned by the fragment and refilled there.
 */
public class TaskAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<DayTask> items;

    public TaskAdapter(Context context, List<DayTask> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_day_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DayTask dayTask = items.get(position);
        // Rows for items that are not Task are left unbound.
        if (!(dayTask instanceof Task)) {
            return;
        }
        Task task = (Task) dayTask;
        // A task counts as done once progress reaches the total, so a total of 0 is done from the
        // start.
        boolean done = task.processNow >= task.totalTaskProcess;
        viewHolder.name.setText(task.taskName);
        viewHolder.progressText.setText(task.processNow + "/" + task.totalTaskProcess);
        // The bar's max is at least 1, and its progress is capped at the total. So 0/0 draws an
        // empty bar with max 1, and 5/3 fills a bar of max 3 while the text still reads "5/3".
        viewHolder.progressBar.setMax(Math.max(task.totalTaskProcess, 1));
        viewHolder.progressBar.setProgress(Math.min(task.processNow, task.totalTaskProcess));
        viewHolder.action.setText(done ? "已完成" : "去完成");
        // A done task's button is disabled, so its click listener only runs for tasks still to do.
        viewHolder.action.setEnabled(!done);
        viewHolder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager.open(context, task.pageKey);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView progressText;
        public ProgressBar progressBar;
        public TextView action;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_task_name);
            progressText = itemView.findViewById(R.id.tv_task_progress);
            progressBar = itemView.findViewById(R.id.pb_task);
            action = itemView.findViewById(R.id.tv_task_action);
        }
    }

    /**
     * A day task as the list shows it: the bean DayTask carries no fields, so MyRepository
     * fills this subclass. pageKey is the ActivityManager key of the screen that does the task.
     */
    public static class Task extends DayTask {
        public String taskName;
        public int processNow;
        public int totalTaskProcess;
        public String pageKey;

        /**
         * Counts are plain ints; MyRepository has already turned null server values into 0.
         */
        public Task(String taskName, int processNow, int totalTaskProcess, String pageKey) {
            this.taskName = taskName;
            this.processNow = processNow;
            this.totalTaskProcess = totalTaskProcess;
            this.pageKey = pageKey;
        }
    }
}
