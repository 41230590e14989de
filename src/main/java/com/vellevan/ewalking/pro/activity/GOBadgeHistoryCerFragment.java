/*
 * Fills the certificate tab: once its view is created, it checks connectivity and requests the
 * certificate list for the match id in the host activity's intent. A non-empty result goes into a
 * ListView through GOMyCerAdapter, and an empty one shows an icon instead. Tapping an item's
 * see-certificate action opens a dialog from MyCerDialogUtil, with the variant chosen by the
 * certificate's match type.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOMyCerAdapter;
import com.vellevan.ewalking.pro.entity.EntityCompeteList;
import com.vellevan.ewalking.pro.model.net.GoMyCerResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.MyCerDialogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOBadgeHistoryCerFragment extends GOBaseFragment {
    private ListView mListView;
    private GOMyCerAdapter mAdapter;
    private ImageView mEmptyIconIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is the field inherited from GOBaseFragment that initView and the callbacks read
        // views from.
        mView = inflater.inflate( R.layout.go_activity_my_prize_list_no_title, container, false );

        initView();
        return mView;
    }

    private void initView() {
        mListView = mView.findViewById( R.id.xlist );
        mEmptyIconIv = mView.findViewById( R.id.empty_icon_iv );

        // The request runs on every onCreateView, so the list is fetched again whenever a tab
        // switch replaces this fragment back into the container.
        netCerListData();
    }

    private void netCerListData() {
        // When offline, no request is made: the list stays empty and the empty icon stays hidden.
        if ( !Device.hasInternet( getActivity() ) ) {
            showToast( "请检查网络" );
            return;
        }
        // A missing extra sends mid 0 to the server.
        int mid = getActivity().getIntent().getIntExtra( GOBadgeHistoryActivity.Intent_Param_Mid, 0 );
        RestClient.api().getMyCerList( "my_cer_list", GOConstants.vcode, mid ).enqueue( new Callback<ReceiveData.MyCerListResponse>() {

            @Override
            public void onResponse(Call<ReceiveData.MyCerListResponse> call, Response<ReceiveData.MyCerListResponse> response) {
                // A failed or unsuccessful body returns silently, leaving neither a list nor the
                // empty icon.
                if ( response == null || response.body() == null || !response.body().isSuccess() ) {
                    return;
                }
                // A null or zero-length info list counts as empty and shows the icon.
                if ( response.body().info == null || response.body().info.size() == 0 ) {
                    mEmptyIconIv.setVisibility( View.VISIBLE );
                    return;
                }
                mAdapter = new GOMyCerAdapter( getActivity(), response.body().info );
                mAdapter.setOnSeeCerItemClickInterface( new GOMyCerAdapter.OnSeeCerItemClickInterface() {

                    @Override
                    public void onSeeCerItemClickListener(GoMyCerResponse mCerResponse) {
                        if ( mCerResponse == null )
                            return;
                        GOBaseActivity context = (GOBaseActivity) getActivity();
                        // Certificates of the H5 light match type get the special dialog; every
                        // other type gets the standard dialog with a percent value.
                        if ( mCerResponse.getType() == EntityCompeteList.Match_Type.Match_Type_H5_Light.value ) {
                            MyCerDialogUtil.showCerInfoDialogSpecial( context, mCerResponse );
                        } else {
                            // Any percent of -1 or below is passed as exactly -1; for example, -3
                            // becomes -1, while 0 or 75 pass through unchanged.
                            if ( mCerResponse.getQuestion_current_percent() > -1 ) {
                                MyCerDialogUtil.showCerInfoDialog( context, mCerResponse, mCerResponse.getCer_theme_type(), mCerResponse.getCer_company_name(), mCerResponse.getQuestion_current_percent(), mCerResponse.getMatch_second_name(), false );
                            } else {
                                MyCerDialogUtil.showCerInfoDialog( context, mCerResponse, mCerResponse.getCer_theme_type(), mCerResponse.getCer_company_name(), -1, mCerResponse.getMatch_second_name(), false );
                            }
                        }
                    }
                } );
                mListView.setAdapter( mAdapter );
                // Adapter construction and attachment happen only after the data arrives, so the
                // list has no adapter until the first successful response.
                mAdapter.notifyDataSetChanged();
            }

            // Transport failures are ignored: no toast, no empty icon.
            @Override
            public void onFailure(Call<ReceiveData.MyCerListResponse> call, Throwable t) {

            }
        } );
    }
}
