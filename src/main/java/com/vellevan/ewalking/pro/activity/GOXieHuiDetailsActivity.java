/*
 * Shows one team's detail screen, picked by a team id passed in the launching intent, and lets the
 * user join or leave the team and open its members, actions and pictures. onCreate binds the views
 * and sends one detail request. onResume reloads members, actions and album each time the screen
 * comes to the front, so those three refresh after a child screen closes. Each request runs
 * through Retrofit's enqueue and fills views in its callback. The callbacks store
 * associationDetailBean, isAdmin and albumBeans, which the click handler and dialogs read later,
 * and the "flag" extra decides which controls appear.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GoAlbumPicdapter;
import com.vellevan.ewalking.pro.adapter.GoTeamUsersdapter;
import com.vellevan.ewalking.pro.model.UserBean;
import com.vellevan.ewalking.pro.model.net.ActionBean;
import com.vellevan.ewalking.pro.model.net.AlbumBean;
import com.vellevan.ewalking.pro.model.net.AssociationDetailBean;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.model.net.TeamUserBean;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.dialog.BaseNiceDialog;
import com.vellevan.ewalking.pro.widget.dialog.NiceDialog;
import com.vellevan.ewalking.pro.widget.dialog.ViewConvertListener;
import com.vellevan.ewalking.pro.widget.dialog.ViewHolder;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that one onClick, switching on view id, serves all six
 * clickable views registered in initView.
 */
public class GOXieHuiDetailsActivity extends GOBaseActivity implements View.OnClickListener {

    private LinearLayout mLinearXieHuiPics;
    private LinearLayout mLinearAction0, mLinearAction1;
    private ImageView mIVBack, mIvXHPic;
    private TextView mTvAllAction, mTvAllPeople;
    private TextView mTvExitXH, mTvXHName, mTvXHTitle, mTvXHInfo, mTvXHDesc, mTvGroupNums, mTvActionNumbers, mTvNoAction, mTvJoinTeamUsers;
    private TextView mTvNoPics, mTvActionTime0, mTvActionName0, mTvActionAddress0, mTvActionTime1, mTvActionName1, mTvActionAddress1;
    private RecyclerView mRvGroupUsers, mRvGroupPics;
    private Button mBtnJoinXH;
    /**
     * Set only by the album callback and null until it arrives; onClick checks it to decide
     * whether the picture area opens the picture screen.
     */
    private List<AlbumBean> albumBeans;
    /**
     * Null until the detail response arrives. The join, quit and picture actions read it, and the
     * join and quit callbacks update its join state in place.
     */
    private AssociationDetailBean associationDetailBean;
    /**
     * String form of the detail's admin value, so 1 becomes "1". It is set only when the detail
     * has at least one admin. onClick compares it with "1", and it is forwarded to the members
     * screen.
     */
    private String isAdmin;
    /**
     * Read from the "flag" extra. When it equals GOConstants.DETAILS_TYPE_USER the join and exit
     * controls may show; it is forwarded unchanged to every child screen.
     */
    private String mflag;
    private String teamId;

    /**
     * Runs after onCreate on the first show and again on every return. It can use teamId because
     * initView, called from onCreate, has already set it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiehuidetails);
        // initView also reads the intent and starts the detail request, so it has to come after
        // setContentView, which creates the views it looks up.
        initView();
    }

    private void initView() {
        mLinearXieHuiPics = findViewById(R.id.relayout_xiehuipics);
        mIVBack = findViewById(R.id.iv_history_finish);
        mTvAllAction = findViewById(R.id.tv_allactions);
        mBtnJoinXH = findViewById(R.id.btn_joinxh);
        mTvExitXH = findViewById(R.id.tv_exitxh);
        mTvAllPeople = findViewById(R.id.tv_allpeople);
        mIvXHPic = findViewById(R.id.iv_xiehuipic);
        mTvXHName = findViewById(R.id.tv_xhname);
        mTvXHTitle = findViewById(R.id.tv_xhtitle);
        mTvXHInfo = findViewById(R.id.tv_xhinfo);
        mTvXHDesc = findViewById(R.id.tv_activive_info);
        mTvGroupNums = findViewById(R.id.tv_group_nums);
        mRvGroupUsers = findViewById(R.id.rv_groups);
        mTvActionTime0 = findViewById(R.id.tv_actiontime0);
        mTvActionName0 = findViewById(R.id.tv_actionname0);
        mTvActionAddress0 = findViewById(R.id.tv_actionaddress0);
        mTvActionTime1 = findViewById(R.id.tv_actiontime1);
        mTvActionName1 = findViewById(R.id.tv_actionname1);
        mTvActionAddress1 = findViewById(R.id.tv_actionaddress1);
        mLinearAction0 = findViewById(R.id.linear_action0);
        mLinearAction1 = findViewById(R.id.linear_action1);
        mTvNoPics = findViewById(R.id.tv_nopics);
        mRvGroupPics = findViewById(R.id.recycler_pic);
        mTvActionNumbers = findViewById(R.id.tv_action_numbers);
        mTvNoAction = findViewById(R.id.tv_noaction);
        mTvJoinTeamUsers = findViewById(R.id.tv_join_teamusers);
        // Both lists scroll sideways. setHasFixedSize tells RecyclerView that a change in adapter
        // content does not change the list's own size.
        mRvGroupUsers.setHasFixedSize(true);
        mRvGroupUsers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvGroupPics.setHasFixedSize(true);
        mRvGroupPics.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mLinearXieHuiPics.setOnClickListener(this);
        mTvAllAction.setOnClickListener(this);
        mBtnJoinXH.setOnClickListener(this);
        mIVBack.setOnClickListener(this);
        mTvExitXH.setOnClickListener(this);
        mTvAllPeople.setOnClickListener(this);
        // The launching screen must put a Bundle under "bundle" holding "flag" and "team_id";
        // without that Bundle, getString is called on null and throws.
        Bundle bundleIntent = getIntent().getBundleExtra("bundle");
        mflag = bundleIntent.getString("flag");
        teamId = bundleIntent.getString("team_id");
        // The detail is requested only here and not in onResume, so the header keeps its first
        // values when the user returns from child screens.
        getTeamDetails(teamId);
    }

    /**
     * Fetches the team header and decides which of the join, exit and manage controls show, based
     * on the admin list, the flag and the join state.
     */
    private void getTeamDetails(String teamId) {
        RestClient.api().getTeamDetails(GOConstants.vcode, teamId).enqueue(new Callback<AssociationDetailBean>() {
            @Override
            public void onResponse(Call<AssociationDetailBean> call, Response<AssociationDetailBean> response) {
                // Retrofit gives a null body for a non-2xx response or an empty body; the screen
                // is then left as it is.
                if (response.body() == null) {
                    return;
                }
                associationDetailBean = response.body();
                // For this endpoint a code of 0 is what lets the header be filled.
                if (associationDetailBean.getCode() == 0) {
                    SpecialUtil.setActionImageView(GOXieHuiDetailsActivity.this, associationDetailBean.getIcon_url(), mIvXHPic);
                    mTvXHName.setText(associationDetailBean.getName());
                    mTvXHTitle.setText(associationDetailBean.getTitle());
                    // A null admin list stops after the icon, name and title, leaving the counts,
                    // description and button visibility untouched.
                    if (associationDetailBean.getAdmins().getList() == null) {
                        return;
                    } else {
                        if (associationDetailBean.getAdmins().getList() != null
                                && associationDetailBean.getAdmins().getList().size() > 0) {
                            // The first admin in the list is the one named as manager in the info
                            // line.
                            UserBean crateBy = associationDetailBean.getAdmins().getList().get(0);
                            mTvJoinTeamUsers.setText(String.valueOf(associationDetailBean.getUsers()));
                            // Example: a max_users of 50, a city C and an admin named N give
                            // "/50人C 管理员:N". The text starts with a slash while mTvJoinTeamUsers
                            // holds the current count.
                            mTvXHInfo.setText("/" + associationDetailBean.getMax_users() + "人" + associationDetailBean.getCity() + " 管理员:" + crateBy.getName());
                            mTvXHDesc.setText(associationDetailBean.getDescription());
                            mTvGroupNums.setText("协会成员" + "(" + associationDetailBean.getUsers() + ")");
                            isAdmin = String.valueOf(associationDetailBean.getIsAdmin());
                            // Only the user flag looks at the join state. A state of 1 shows the
                            // exit control, 0 shows the join button, and any other value hides
                            // both.
                            if (TextUtils.equals(mflag, GOConstants.DETAILS_TYPE_USER)) {
                                if (associationDetailBean.getIsJoin() == 1) {
                                    mTvExitXH.setVisibility(View.VISIBLE);
                                    mBtnJoinXH.setVisibility(View.GONE);
                                } else if (associationDetailBean.getIsJoin() == 0) {
                                    mTvExitXH.setVisibility(View.GONE);
                                    mBtnJoinXH.setVisibility(View.VISIBLE);
                                } else {
                                    mTvExitXH.setVisibility(View.GONE);
                                    mBtnJoinXH.setVisibility(View.GONE);
                                }
                                mTvAllPeople.setText("查看全部");
                            } else {
                                mTvExitXH.setVisibility(View.GONE);
                                mBtnJoinXH.setVisibility(View.GONE);
                                mTvAllPeople.setText("管理全部人员");
                            }
                        } else {
                            mTvExitXH.setVisibility(View.GONE);
                            mBtnJoinXH.setVisibility(View.GONE);
                            mTvAllPeople.setText("管理全部人员");
                        }
                    }
                }
            }

            // Failures are dropped silently, so the header stays as the layout defines it.
            @Override
            public void onFailure(Call<AssociationDetailBean> call, Throwable t) {

            }
        });
    }

    /**
     * Sends three independent requests. Their callbacks can finish in any order, and each touches
     * only its own views, except the member counts.
     */
    private void initData() {
        getXHUsers(teamId);
        getActionListOfTeam();
        getTeamAlbum();
    }

    private void getXHUsers(String teamId) {
        RestClient.api().getTeamUsers(GOConstants.vcode, teamId, null, -1).enqueue(new Callback<ReceiveData.TeamUsersResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.TeamUsersResponse> call, Response<ReceiveData.TeamUsersResponse> response) {
                ReceiveData.TeamUsersResponse body = response.body();
                // Unlike the detail request, this callback continues only when the code is not 0;
                // a null body also returns early.
                if (body == null || body.getCode() == 0) {
                    return;
                }
                TeamUserBean bean = body.info;
                // Shows at most the first eight members. Example: 12 members give 8 avatars, while
                // both count labels below still read 12.
                if (bean.getList().size() >= 8) {
                    mRvGroupUsers.setAdapter(new GoTeamUsersdapter(bean.getList().subList(0, 8)));
                } else {
                    mRvGroupUsers.setAdapter(new GoTeamUsersdapter(bean.getList()));
                }
                // Overwrites the counts set by the detail callback, so the value on screen comes
                // from whichever response arrives last.
                mTvJoinTeamUsers.setText(String.valueOf(bean.getList().size()));
                mTvGroupNums.setText("协会成员" + "(" + String.valueOf(bean.getList().size()) + "人)");
            }

            @Override
            public void onFailure(Call<ReceiveData.TeamUsersResponse> call, Throwable t) {

            }
        });
    }

    private void getActionListOfTeam() {
        RestClient.api().getActionListOfTeam(GOConstants.vcode, teamId, -1).enqueue(new Callback<ReceiveData.ActionListResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.ActionListResponse> call, Response<ReceiveData.ActionListResponse> response) {
                ReceiveData.ActionListResponse body = response.body();
                // A body with no info hides both action rows but leaves the count label and the
                // no-action text untouched.
                if (body != null && body.info != null) {
                    // A null list, as for a team with no actions, counts as an empty one.
                    List<ActionBean> list = body.info.getList() == null ? Collections.<ActionBean>emptyList() : body.info.getList();
                    mTvActionNumbers.setText("活动记录(共发起" + list.size() + "场)");
                    // Only the first two actions are shown. Example: 5 actions fill both rows and
                    // the header reads "活动记录(共发起5场)".
                    if (list.size() >= 2) {
                        mTvNoAction.setVisibility(View.GONE);
                        mLinearAction0.setVisibility(View.VISIBLE);
                        mLinearAction1.setVisibility(View.VISIBLE);
                        ActionBean bean0 = list.get(0);
                        ActionBean bean1 = list.get(1);
                        mTvActionTime0.setText(bean0.getStart_at());
                        mTvActionName0.setText(bean0.getTitle());
                        mTvActionAddress0.setText(bean0.getAddress());

                        mTvActionTime1.setText(bean1.getStart_at());
                        mTvActionName1.setText(bean1.getTitle());
                        mTvActionAddress1.setText(bean1.getAddress());
                    } else if (list.size() == 1) {
                        ActionBean bean0 = list.get(0);
                        mTvActionTime0.setText(bean0.getStart_at());
                        mTvActionName0.setText(bean0.getTitle());
                        mTvActionAddress0.setText(bean0.getAddress());
                        mLinearAction0.setVisibility(View.VISIBLE);
                        mLinearAction1.setVisibility(View.GONE);
                        mTvNoAction.setVisibility(View.GONE);
                    } else {
                        mLinearAction0.setVisibility(View.GONE);
                        mLinearAction1.setVisibility(View.GONE);
                        mTvNoAction.setVisibility(View.VISIBLE);
                    }
                } else {
                    mLinearAction0.setVisibility(View.GONE);
                    mLinearAction1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.ActionListResponse> call, Throwable t) {

            }
        });
    }

    private void getTeamAlbum() {
        RestClient.api().getTeamAlbum(GOConstants.vcode, teamId, -1).enqueue(new Callback<ReceiveData.AlbumListResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.AlbumListResponse> call, Response<ReceiveData.AlbumListResponse> response) {
                ReceiveData.AlbumListResponse responseAlbum = response.body();
                // A code of 0 returns early, leaving the picture views unchanged; the body is read
                // without a null check.
                if (responseAlbum.getCode() == 0) {
                    return;
                } else {
                    // Any non-null list, even an empty one, shows the picture list and hides the
                    // no-pictures text; only a null list shows that text.
                    if (responseAlbum.info.getList() != null) {
                        mTvNoPics.setVisibility(View.GONE);
                        mRvGroupPics.setVisibility(View.VISIBLE);
                        // Kept so that onClick can tell whether the team has pictures.
                        albumBeans = responseAlbum.info.getList();
                        mRvGroupPics.setAdapter(new GoAlbumPicdapter(albumBeans));
                    } else {
                        mTvNoPics.setVisibility(View.VISIBLE);
                        mRvGroupPics.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.AlbumListResponse> call, Throwable t) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // The picture area opens the picture screen when the album has items. Otherwise it opens
        // it only for an admin ("1"), who then sees an empty album.
        if (v.getId() == R.id.relayout_xiehuipics) {
            if (albumBeans != null && albumBeans.size() > 0) {
                startPicActivity();
            } else if (TextUtils.equals(isAdmin, "1")) {
                //管理员权限进入展示空白
                startPicActivity();
            }
        } else if (v.getId() == R.id.tv_allactions) {
            // Forwards flag and team id in the same nested "bundle" shape this screen itself
            // receives.
            Intent intent = new Intent(GOXieHuiDetailsActivity.this, GoActionListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("flag", mflag);
            bundle.putString("team_id", teamId);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_joinxh) {
            showJoinInDialog();
        } else if (v.getId() == R.id.iv_history_finish) {
            finish();
        } else if (v.getId() == R.id.tv_exitxh) {
            showExitDialog();
        } else if (v.getId() == R.id.tv_allpeople) {
            // Unlike the action list, the members screen gets its values as plain intent extras,
            // plus the XHMEMBERS marker under "FROM".
            Intent intent = new Intent(GOXieHuiDetailsActivity.this, GOMembersActivity.class);
            intent.putExtra(GOMembersActivity.TEAM_ID, teamId);
            intent.putExtra(GOConstants.ISADMIN, isAdmin);
            intent.putExtra("flag", mflag);
            intent.putExtra("FROM", GOConstants.XHMEMBERS);
            startActivity(intent);
        }
    }

    /**
     * Hands over the whole detail bean as a Parcelable, plus the team-picture type and the flag.
     * The bean is null if the detail response has not arrived.
     */
    private void startPicActivity() {
        Intent intent = new Intent(GOXieHuiDetailsActivity.this, GOActionPicsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", associationDetailBean);
        intent.putExtra("bundle", bundle);
        intent.putExtra(GOConstants.PICTYPE, GOConstants.TEAMPICS);
        intent.putExtra("flag", mflag);
        startActivity(intent);
    }

    /**
     * Builds a centred confirm dialog. Cancel only dismisses it, while OK starts the join request
     * and then dismisses it.
     */
    private void showJoinInDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_joinin_xh)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView mTvCancel = holder.getView(R.id.tv_cancel);
                        TextView mTvOk = holder.getView(R.id.tv_ok);
                        mTvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        mTvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The request is only enqueued here, so the dialog closes before
                                // the result arrives; doJoinTeam's callback updates the screen
                                // later.
                                GOXieHuiDetailsActivity.this.doJoinTeam(associationDetailBean);
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setPosition(Gravity.CENTER)
                .setOutCancel(true)
                .setMargin(50)
                .show(getSupportFragmentManager());
    }

    /**
     * Same layout pattern as the join dialog, but OK starts the quit request for the current
     * detail bean.
     */
    private void showExitDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_exit_xh)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView mTvCancel = holder.getView(R.id.tv_cancel);
                        TextView mTvOk = holder.getView(R.id.tv_ok);
                        mTvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        mTvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GOXieHuiDetailsActivity.this.doQuitTeam(associationDetailBean);
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setPosition(Gravity.CENTER)
                .setOutCancel(true)
                .setMargin(50)
                .show(getSupportFragmentManager());
    }

    /**
     * Sends a join request for the detail's id and updates the screen according to the code
     * returned.
     */
    private void doJoinTeam(AssociationDetailBean bean) {
        RestClient.api().doJoinTeam(GOConstants.vcode, String.valueOf(bean.getId())).enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                BaseResponse20 response1 = response.body();
                if (response1 == null) {
                    return;
                }
                // Code 1 means joined. It swaps the buttons, records the join state on the shared
                // bean, and reloads members so the counts change.
                if (response1.getCode() == 1) {
                    mTvExitXH.setVisibility(View.VISIBLE);
                    mBtnJoinXH.setVisibility(View.GONE);
                    associationDetailBean.setIsJoin(1);
                    showToast("加入协会成功");
                    getXHUsers(teamId);
                }
                // Code 2 opens the check dialog instead of a toast. Every other code, 1 included,
                // toasts the server message, so a success shows two toasts in a row.
                if (response1.getCode() == 2) {
                    showJoinInDialogCheck();
                } else {
                    showToast(response1.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {

            }
        });
    }

    /**
     * Sends a quit request. The parameter hides the field of the same name, but showExitDialog
     * passes that same field, so the change to the join state lands on the shared bean.
     */
    private void doQuitTeam(AssociationDetailBean associationDetailBean) {
        RestClient.api().doQuitTeam(GOConstants.vcode, String.valueOf(associationDetailBean.getId())).enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                BaseResponse20 response1 = response.body();
                // Code 1 means the user left the team: the buttons swap back and members reload.
                // Any other code only toasts the server message.
                if (response1.getCode() == 1) {
                    mTvExitXH.setVisibility(View.GONE);
                    mBtnJoinXH.setVisibility(View.VISIBLE);
                    showToast("退出协会成功");
                    associationDetailBean.setIsJoin(0);
                    getXHUsers(teamId);
                } else {
                    showToast(response1.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {

            }
        });
    }

    /**
     * A notice dialog with a single button that only dismisses it; doJoinTeam opens it on code 2.
     */
    private void showJoinInDialogCheck() {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_joinin_xh_check)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView mTvCancel = holder.getView(R.id.tv_know);
                        mTvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setPosition(Gravity.CENTER)
                .setOutCancel(true)
                .setMargin(50)
                .show(getSupportFragmentManager());
    }

    /**
     * Creates a team album from the detail fields, naming it after the team with "花絮" appended. On
     * code 1 it opens the picture screen, otherwise it toasts a failure.
     */
    private void createAlbumOfTeam() {
        RestClient.api().doCreateTeamAlbumCreate(GOConstants.vcode,
                associationDetailBean.getName() + "花絮",
                associationDetailBean.getDescription(),
                associationDetailBean.getTitle(),
                associationDetailBean.getIcon_url(),
                String.valueOf(associationDetailBean.getId())).enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                // The body is read directly, and only code 1 leads on to the picture screen.
                if (response.body().getCode() == 1) {
                    //跳转
                    startPicActivity();
                } else {
                    showToast("创建失败");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {

            }
        });
    }


}
