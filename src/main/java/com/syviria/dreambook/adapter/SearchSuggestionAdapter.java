/*
 * Shows suggestion covers as image tiles, loading each cover through Picasso, and opens
 * BooksActivity for the tapped suggestion. The adapter owns the backing list, and callers fill it
 * through getSuggestionModules(). The click handler looks the suggestion up again by the position
 * stored in the image tag, so it reads whatever the list holds at tap time.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.model.SearchSuggestionModule;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionAdapter extends RecyclerView.Adapter<SearchSuggestionAdapter.SuggestionItemViewHoler> {

    private List<SearchSuggestionModule> suggestionModules = new ArrayList<SearchSuggestionModule>();
    private Context context;

    public SearchSuggestionAdapter(Context context){
        this.context = context;
    }

    /**
     * Returns the adapter's own list field; callers add to it and then notify the adapter.
     */
    public List<SearchSuggestionModule> getSuggestionModules() {
        return suggestionModules;
    }

    @Override
    public SuggestionItemViewHoler onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SuggestionItemViewHoler(LayoutInflater.from(context).inflate(R.layout.search_suggestion_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SuggestionItemViewHoler holer, int i) {
        System.out.println("position:" + i + ";size:" + suggestionModules.size());
        Picasso.with(context).load(suggestionModules.get(i).getZoneCover()).into(holer.getSearchSuggestionImg());
        // Stored as an Integer tag and unboxed by the click listener; rebinding a recycled view
        // overwrites both the tag and the listener.
        holer.getSearchSuggestionImg().setTag(i);
        holer.getSearchSuggestionImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int)v.getTag();
                Intent intent = new Intent(context, BooksActivity.class);
                intent.putExtra("tagId",suggestionModules.get(position).getZoneId());
                intent.putExtra("tagName",suggestionModules.get(position).getZoneName());
                intent.putExtra("special_icon", suggestionModules.get(position).getZoneCover());
                // Every launch from here passes the same download_source_type value, alongside the
                // suggestion's zone id, name and cover.
                intent.putExtra("download_source_type", 6);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the visible tiles at two: 0, 1 or 2 suggestions show all of them, while 3 or more,
        // say 5, show only 2.
        if(suggestionModules.size() >= 3){
            return 2;
        }else{
            return suggestionModules.size();
        }
    }

    public class SuggestionItemViewHoler extends RecyclerView.ViewHolder{
        private ImageView searchSuggestionImg;
        public SuggestionItemViewHoler(View itemView) {
            super(itemView);
            searchSuggestionImg = (ImageView) itemView.findViewById(R.id.suggestionImg);
        }

        public ImageView getSearchSuggestionImg() {
            return searchSuggestionImg;
        }
    }
}
