/*
 * Shows a paged, pull-to-refresh list of resources from the server, with a QR image dialog for
 * each item and send and report actions that need a logged-in user and a bound WeChat account. A
 * refresh sets the page counter back to 1 and clears the adapter, then getresourceslist asks for
 * 10 items per page and advances the counter when the request completes, while the requesting flag
 * keeps requests from overlapping. Tapping an item image calls showdiolog, whose dialog saves or
 * shares the image that Glide loads. The send and report actions go through isbindingWeChat, which
 * opens the next screen, a membership prompt or the bind prompt, and the bind prompt's confirm
 * button starts wxLogin. The waiting dialog shown by wxLogin is closed in onResume, and the
 * alertDialog field holds whichever dialog was built last.
 */
package com.tordatia.freeckear.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weixin.tool.util.SharedUtil;
import com.tordatia.freeckear.R;
import com.tordatia.freeckear.adapter.ResourcesAdapter;
import com.tordatia.freeckear.api.ApiRetrofit;
import com.tordatia.freeckear.entity.Resourcesentity;
import com.tordatia.freeckear.entity.WeChatbindentity;
import com.tordatia.freeckear.util.SDCardUtil;
import com.tordatia.freeckear.util.ShareArticle;
import com.tordatia.freeckear.util.Showbuffer;
import com.tordatia.freeckear.util.Showdiogfree;
import com.tordatia.freeckear.view.sonview.my.login.LoginActivity;
import com.tordatia.freeckear.view.sonview.resources.ReportActivity;
import com.tordatia.freeckear.view.sonview.resources.ResourcesActivity;
import com.tordatia.freeckear.wxapi.WXEntryActivity;

import java.io.File;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Owns the list views, the paging state and the dialogs, and all request callbacks update these
 * fields on the main thread.
 */
public class ResourcesFragment extends Fragment {
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private ProgressBar bufferid;
    private RecyclerView resourcesry;
    private LinearLayoutManager manager;
    private ResourcesAdapter resourcesAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Next page to request, counted from 1: it is reset by a refresh and incremented only in the
     * list request's onCompleted, so after page 1 succeeds it holds 2.
     */
    private int page = 1;
    /**
     * Shared by the QR dialog and the WeChat bind dialog, and each builder overwrites it, so every
     * dismiss button closes the dialog that was created most recently.
     */
    private AlertDialog alertDialog;
    private IWXAPI api;
    /**
     * Set by wxLogin while the WeChat app handles the login request, and closed in onResume when
     * the user comes back to this screen.
     */
    private Showbuffer showbuffer;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resources, container, false);
        tv_no_date = view.findViewById(R.id.tv_no_date);
        icon_novisitor = view.findViewById(R.id.image_no_visitor);
        bufferid = view.findViewById(R.id.bufferid);
        resourcesry = view.findViewById(R.id.rlvisitor);
        manager = new LinearLayoutManager(getContext());
        resourcesry.setLayoutManager(manager);
        resourcesAdapter = new ResourcesAdapter(getContext());
        resourcesry.setAdapter(resourcesAdapter);
        // The image tap opens the QR dialog for the item's code URL, and the report tap passes the
        // item's rid to isbindingWeChat.
        resourcesAdapter.setOnItemClickListener(new ResourcesAdapter.OnItemClickListener() {
            @Override
            public void onClickimage(View view, Resourcesentity.InfoBean.ListBean entity) {
                showdiolog(entity.getCodeurl());
            }

            @Override
            public void onClickreport(View view, Resourcesentity.InfoBean.ListBean entity) {
                // A non-null stored userID is treated as logged in, and otherwise the login screen
                // opens together with a toast.
                if (SharedUtil.getString("userID") != null) {
                    isbindingWeChat(entity.getRid());
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Fires the refresh listener below, which loads the first page, so no separate initial
        // load is needed.
        refreshLayout.autoRefresh();
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Sets the page back to 1 and clears the adapter before the request, so a refresh
                // replaces the list instead of appending to it.
                page = 1;
                resourcesAdapter.refresh();
                getresourceslist();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the page value that the last completed request left behind, so with 10
                // items per page the second page is requested as page 2.
                getresourceslist();
            }
        });


        view.findViewById(R.id.mysend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID") != null) {
                    // The literal "x" marks the send action for isbindingWeChat, as opposed to the
                    // rid that the report action passes.
                    isbindingWeChat("x");
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the waiting dialog from wxLogin when the user returns to this fragment, for
        // example after leaving the WeChat app.
        if (showbuffer != null) {
            showbuffer.closedialog();
        }
    }

    /**
     * Set before a list request is sent and cleared in both onCompleted and onError, so a call
     * made while a request is still pending is ignored.
     */
    boolean requesting = false;
    /** The pending or last list request, dropped when the fragment is destroyed. */
    private Subscription subscription;

    /**
     * Asks the server for one page of 10 items, works off the network thread and delivers on the
     * main thread, then appends the result, shows the empty state, or marks the end of the data.
     */
    public void getresourceslist() {
        if (requesting) {
            return;
        } else {
            requesting = true;
        }
        // Requests from a user who is not logged in send the token "no" instead of a user id.
        String userToken = SharedUtil.getString("userID") == null ? "no" : SharedUtil.getString("userID");
        // The page number and the page size are sent as strings.
        subscription = ApiRetrofit.getInstance().getApiService().getResources(userToken, page + "", "10").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Resourcesentity>() {
                    @Override
                    public void onCompleted() {
                        requesting = false;
                        // Runs for any response that completes, whatever its code, so the next
                        // load-more asks for the following page.
                        page++;
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // Any failure, including one during load-more, hides the list and shows
                        // the failure image and text, and the page number stays unchanged, so the
                        // next attempt asks for the same page again.
                        requesting = false;
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        resourcesry.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Resourcesentity resourcesentity) {
                        System.out.println(resourcesentity.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + resourcesentity.toString());
                        // Responses with a code other than 1 change no views, but end a pending
                        // load-more. Refresh is still finished in onCompleted.
                        if (resourcesentity.getCode() == 1) {
                            // A title of 2 is the only case that appends items, and any other
                            // title is treated as having no items for the requested page.
                            if (resourcesentity.getInfo().getTitle() == 2) {
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                resourcesry.setVisibility(View.VISIBLE);
                                resourcesAdapter.addDatas(resourcesentity.getInfo().getList());
                                refreshLayout.finishLoadMore();
                            } else {
                                // The page has not been advanced yet at this point, so page 1 here
                                // means the very first page came back empty and the empty state is
                                // shown instead of a no-more-data footer.
                                if (page == 1) {
                                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                    icon_novisitor.setVisibility(View.VISIBLE);
                                    tv_no_date.setText("暂无数据");
                                    tv_no_date.setVisibility(View.VISIBLE);
                                    resourcesry.setVisibility(View.GONE);
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Shows a dialog with the QR image at path, sized to four fifths of the screen width, with
     * buttons that save the image to storage or share it; users who are not logged in are sent to
     * the login screen instead.
     */
    public void showdiolog(final String path) {
        if (SharedUtil.getString("userID") == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_resourcesqr, null);
        view.findViewById(R.id.saveimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button closes the dialog first, then loads the full bitmap asynchronously,
                // so the save or share happens after the dialog is gone.
                alertDialog.dismiss();
                Glide.with(getContext()).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            Log.d("print", getClass().getSimpleName() + ">>>>------baoc------->");
                            // savePhotoToSD returns the saved file path, or null, and only a
                            // non-null path leads to the gallery insert and the media scan below.
                            String savedpath = SDCardUtil.savePhotoToSD(resource, getContext());
                            if (savedpath != null) {
                                Toast.makeText(getContext(), "保存至" + savedpath, Toast.LENGTH_SHORT).show();
                                File file = new File(savedpath);
                                // Inserts a copy of the saved file into the system image store and
                                // then asks the media scanner to index the file, so the image
                                // appears in gallery apps.
                                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), BitmapFactory.decodeFile(file.getAbsolutePath()), file.getName(), null);
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(file));
                                getActivity().sendBroadcast(intent);
                            } else {
                                Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
        view.findViewById(R.id.sharewechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Glide.with(getContext()).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            ShareArticle shareArticle = new ShareArticle();
                            // The bitmap is handed to ShareArticle as a poster, and a cancelled
                            // share does nothing here.
                            shareArticle.SharePosters(getContext(), resource, new ShareArticle.Isshowlistener() {
                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });
            }
        });
        ImageView qr = view.findViewById(R.id.qrphonedialog);
        qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // Loads the QR image into the dialog before it is shown, and tapping the image only closes
        // the dialog.
        Glide.with(getContext()).load(path).into(qr);
        alertDialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .create();
        alertDialog.show();
        // The window size is set after show, because the window only has its layout then; integer
        // division comes first, so a screen width of 1080 gives 1080 / 5 * 4 = 864 pixels, and a
        // width of 1083 also gives 864.
        alertDialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels / 5 * 4, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 判断是否绑定微信
     */
    private void isbindingWeChat(final String type) {
        // The result of this request is not kept in a field, so onDestroy does not cancel it.
        ApiRetrofit.getInstance().getApiService().isbindingWeChat(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WeChatbindentity>() {

                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(getContext(), "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(WeChatbindentity weChatbindentity) {
                        System.out.println(weChatbindentity);
                        // A type of 1 means WeChat is bound. Anything else opens the bind prompt.
                        // Errors are printed and toasted, and no view changes.
                        if (weChatbindentity.getType() == 1) {
                            // For the send action, users without the ismember flag get a
                            // membership prompt and members go on to ResourcesActivity.
                            if (type.equals("x")) {
                                if (!SharedUtil.getBoolean("ismember")) {
                                    new Showdiogfree().showdiogDiamonds(getContext(), "该功能需要开通会员才能使用哦~");
                                } else {
                                    startActivity(new Intent(getContext(), ResourcesActivity.class));
                                }
                            } else {
                                //资源举报
                                Intent intent = new Intent(getContext(), ReportActivity.class);
                                // Here type carries the rid of the reported resource.
                                intent.putExtra("rid", type);
                                startActivity(intent);
                            }
                        } else {
                            showdiogwechatbind();
                        }
                    }
                });
    }

    /**
     * Shows a bind prompt that cannot be cancelled, so it is only closed through its cancel or
     * confirm button, and confirm starts the WeChat login.
     */
    public void showdiogwechatbind() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wechatbind, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                wxLogin();
            }
        });
        alertDialog = new AlertDialog.Builder(getContext(), R.style.TransparentDialog).setView(view).create();
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Registers with WeChat and, if the WeChat app is installed, sends an auth request for user
     * info and shows a waiting dialog, otherwise it shows a toast.
     */
    public void wxLogin() {
        api = WXAPIFactory.createWXAPI(getContext(), WXEntryActivity.WX_APP_ID, true);
        api.registerApp(WXEntryActivity.WX_APP_ID);
        if (null != api && api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // The scope asks for the user's profile info, and the state string is sent with the
            // request.
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            api.sendReq(req);
            showbuffer = new Showbuffer().showdialog(getContext());
        } else {
            Toast.makeText(getContext(), "用户未安装微信", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only cancels the list request, so no list callback touches the views after the fragment
        // is destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
