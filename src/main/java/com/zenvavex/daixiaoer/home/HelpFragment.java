/*
 * Shows a list of help topics fetched from the server and opens a detail screen for the tapped
 * one. onCreateView builds a RecyclerView backed by the inner adapter, which starts empty.
 * onActivityCreated then requests the list through RetrofitService and passes an accepted result
 * to the adapter's setData. Each bound row carries a bundle with the topic's title and id, which
 * the click handler hands either to a new JumpActivity or to the host's fragment switch. The
 * "number" argument is read when the view is created and written back in onPause, so it survives
 * the view being rebuilt.
 */
package com.zenvavex.daixiaoer.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.BaseFragment;
import com.zenvavex.daixiaoer.base.Constant;
import com.zenvavex.daixiaoer.base.JumpActivity;
import com.zenvavex.daixiaoer.network.CallBack;
import com.zenvavex.daixiaoer.network.RetrofitService;
import com.zenvavex.daixiaoer.network.bean.HelpContentBean;

import java.util.ArrayList;

public class HelpFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private RefreshRecylerAdapter adapter;
    private LinearLayout title;
    private ArrayList<HelpContentBean> helpList = new ArrayList<>();
    private int number;
    private LayoutInflater inflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        if (getArguments() != null) {
            number = getArguments().getInt("number");
        }
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        recyclerView = view.findViewById(R.id.help_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RefreshRecylerAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        return view ;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts before the request; both callbacks call endLoding, so the indicator is
        // closed on success, on a non-200 answer and on failure.
        listener.onLoding();
        RetrofitService.getInstance().getHelpList(new CallBack() {
            @Override
            public <T> void onSucess(int code, String msg, T object) {
                // Only the list type is checked, not its element type; any other answer leaves the
                // adapter with what it already had, which is empty on the first load.
                if(code == 200  && object instanceof  ArrayList){
                    helpList = (ArrayList<HelpContentBean>) object;
                    // The adapter keeps this same list object, so helpList and the adapter's data
                    // are one list.
                    adapter.setData(helpList);
                }
                listener.endLoding();
            }

            @Override
            public void onFailure(int code, String error) {
                listener.endLoding();
            }
        });
    }
    @Override
    public void initPrompt(RelativeLayout title, ImageView bar_img, TextView bar_title, RelativeLayout bar) {

    }

    @Override
    public void onClickback(View view) {
    }

    @Override
    public void onViewRefresh() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // A fresh bundle replaces the previous arguments, so only "number" survives into the next
        // onCreateView.
        Bundle bundle = new Bundle();
        bundle.putInt("number",number);
        setArguments(bundle);
    }
    @Override
    public void initTop(View back, TextView title, TextView bar_title) {
        // The back button is hidden when HomeActivity hosts this fragment and shown in any other
        // host.
        if (getActivity() instanceof HomeActivity){
            back.setVisibility(View.GONE);
        }else{
            back.setVisibility(View.VISIBLE);
        }
        title.setText(R.string.help_title);
    }

    protected  class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView title;
        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.item_img);
            title = view.findViewById(R.id.item_title);
            // The shared row layout has an image slot; help rows show only the title, so it is
            // hidden on every row.
            img.setVisibility(View.GONE);
        }
    }
    private class RefreshRecylerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private LayoutInflater inflater;
        private ArrayList<HelpContentBean> data;

        public RefreshRecylerAdapter(Context context) {
            // The inflater comes from the context passed in, which is the fragment's activity.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            data = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.fragment_item_layout,parent,false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder always returns this ViewHolder, but the adapter is typed to the
            // base class, so the cast is guarded.
            if(holder instanceof ViewHolder){
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.title.setText(data.get(position).getTitle());
                // A new bundle is built on each bind, so a recycled row gets the title and id of
                // its current position rather than an earlier one.
                final  Bundle bundle = new Bundle();
                bundle.putString("details_title",data.get(position).getTitle());
                bundle.putInt("details_id",data.get(position).getId());
                viewHolder.itemView.setTag(bundle);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Inside HomeActivity the detail opens as a new JumpActivity; otherwise the
                        // host switches to the detail fragment using the bundle stored as the view
                        // tag.
                        if (getActivity() instanceof HomeActivity){
                            bundle.putInt("type",Constant.FRAGMENT_HELP_DETAILS);
                            listener.startActivity(JumpActivity.class,bundle);
                        }else{
                            listener.JumpFragment(Constant.FRAGMENT_HELP_DETAILS,(Bundle) view.getTag());
                        }

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
        /**
         * The list reference is replaced, not copied, and every row is redrawn.
         */
        public void setData(ArrayList<HelpContentBean> data){
            this.data = data;
            notifyDataSetChanged();
        }
    }
}
