/*
 * RecyclerView adapter over a mixed list, where NativeAd entries are ads and every other item is
 * cast to RadioStation. getItemViewType returns 1 for a NativeAd and 0 otherwise. Both
 * onCreateViewHolder and onBindViewHolder branch on that value, using list_item_ad with
 * AdViewHolder or list_item with ItemViewHolder. Station rows load their icon with Picasso and
 * report clicks, with the position, to the listener. Ad rows fill the asset views registered in
 * AdViewHolder.
 */
package com.talvovan.radio.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.Picasso;
import com.veraswaves.hiphopradiostations.R;

import java.util.List;

public class RadioStationsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Held by reference; each position's type is read from it each time it is asked.
   */
  private final List<Object> items;
  /**
   * Must be set before a station row is clicked, since onClick calls it with no null check.
   */
  private OnItemClickListener onItemClickListener;

  public RadioStationsListAdapter(List<Object> items) {
    this.items = items;
  }

  public void setItemClickListener(OnItemClickListener itemClickListeners) {
    this.onItemClickListener = itemClickListeners;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Any type other than 1 gets the station layout.
    if (viewType != 1) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.list_item, parent, false);
      return new ItemViewHolder(view);
    }
    View adView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.list_item_ad, parent, false);
    return new AdViewHolder(adView);
  }

  /**
   * Headline, body and call to action are always set; optional assets are shown or hidden
   * according to null.
   */
  private void populateAdView(NativeAd nativeAd,
      NativeAdView adView) {
    // Set the text assets.
    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
    ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
    ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

    // Assets that may be missing are checked before they are displayed.
    NativeAd.Image icon = nativeAd.getIcon();

    // Recycled holders keep their last state, so each branch sets visibility both ways; an asset
    // hidden for one ad shows again for the next ad that has it. The icon uses INVISIBLE to keep
    // its space; the other assets use GONE and collapse.
    if (icon == null) {
      adView.getIconView().setVisibility(View.INVISIBLE);
    } else {
      ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
      adView.getIconView().setVisibility(View.VISIBLE);
    }

    if (nativeAd.getPrice() == null) {
      adView.getPriceView().setVisibility(View.GONE);
    } else {
      adView.getPriceView().setVisibility(View.VISIBLE);
      ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
    }

    if (nativeAd.getStore() == null) {
      adView.getStoreView().setVisibility(View.GONE);
    } else {
      adView.getStoreView().setVisibility(View.VISIBLE);
      ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
    }

    if (nativeAd.getStarRating() == null) {
      adView.getStarRatingView().setVisibility(View.GONE);
    } else {
      ((RatingBar) adView.getStarRatingView())
          .setRating(nativeAd.getStarRating().floatValue());
      adView.getStarRatingView().setVisibility(View.VISIBLE);
    }

    if (nativeAd.getAdvertiser() == null) {
      adView.getAdvertiserView().setVisibility(View.GONE);
    } else {
      ((TextView) adView.getAdvertiserView())
          .setText(nativeAd.getAdvertiser());
      adView.getAdvertiserView().setVisibility(View.VISIBLE);
    }

    // Links the ad to this view only after its asset views are filled.
    adView.setNativeAd(nativeAd);
  }


  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    int viewType = getItemViewType(position);

    if (viewType != 1) {
      ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
      // Every non-NativeAd item must be a RadioStation, or this cast throws.
      RadioStation item = (RadioStation) items.get(position);
      // The launcher icon shows while the image loads and stays if the load fails.
      Picasso.get().load(item.getIcon())
          .centerCrop()
          .fit()
          .placeholder(R.mipmap.ic_launcher)
          .error(R.mipmap.ic_launcher)
          .into(itemViewHolder.icon);
      itemViewHolder.text.setText(item.getName());
      itemViewHolder.itemView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Reports the position this row was bound at.
              onItemClickListener.onItemClick(v, position);
            }
          });
    } else {
      NativeAd nativeAd =
          (NativeAd) items.get(position);
      AdViewHolder adHolder = (AdViewHolder) holder;
      NativeAdView adView = adHolder.getAdView();

      populateAdView(nativeAd, adView);

    }
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    Object recyclerViewItem = items.get(position);
    // For [station, ad, station] the types are 0, 1, 0.
    if (recyclerViewItem instanceof NativeAd) {
      return 1;
    }
    return 0;
  }

  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }

  public class ItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.text)
    TextView text;

    ItemViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public class AdViewHolder extends RecyclerView.ViewHolder {
    private NativeAdView adView;

    /**
     * populateAdView depends on these registrations, since getHeadlineView and the other getters
     * return the views set here. The holder sets them once, when it is created.
     */
    AdViewHolder(View itemView) {
      super(itemView);
      adView = itemView.findViewById(R.id.ad_view);
      adView.setMediaView(adView.findViewById(R.id.ad_media));

      // Register the view used for each individual asset.
      adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
      adView.setBodyView(adView.findViewById(R.id.ad_body));
      adView.setCallToActionView(
          adView.findViewById(R.id.ad_call_to_action));
      adView.setIconView(adView.findViewById(R.id.ad_icon));
      adView.setPriceView(adView.findViewById(R.id.ad_price));
      adView.setStarRatingView(
          adView.findViewById(R.id.ad_stars));
      adView.setStoreView(adView.findViewById(R.id.ad_store));
      adView.setAdvertiserView(
          adView.findViewById(R.id.ad_advertiser));
    }

    NativeAdView getAdView() {
      return adView;

    }
  }
}
