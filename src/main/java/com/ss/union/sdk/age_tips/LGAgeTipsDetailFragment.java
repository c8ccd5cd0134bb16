/*
 * Fragment that shows the age-tips text in a scrolling panel, with a no-network card offering
 * retry. It shows the text cached in GameCacheManager when there is one, and otherwise requests it
 * through AgeTipsHttpRequest, swapping between the scroll view and the card. Results are posted
 * through MainThreadExecutor before any view is touched. Margins are recomputed for the current
 * orientation at creation and on every configuration change, and the close button pops the
 * fragment back stack.
 */
package com.ss.union.sdk.age_tips;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.union.game.sdk.GameCacheManager;
import com.ss.union.gamecommon.util.CallbackHolder;
import com.ss.union.gamecommon.util.ResourceUtils;
import com.ss.union.login.sdk.callback.LGSimpleHttpRequestCallback;
import com.ss.union.login.sdk.fragment.AbsMobileFragment;
import com.ss.union.sdk.base.thread.MainThreadExecutor;
import com.ss.union.sdk.feedback.view.NoNetWorkCard;
import com.ss.union.gamecommon.util.DisplayUtil;

public class LGAgeTipsDetailFragment extends AbsMobileFragment implements CallbackHolder.Callback {
    private ImageView closeButton;
    private LinearLayout containerLayout;
    private ScrollView scrollView;
    private NoNetWorkCard noNetCard;
    private TextView contentText;

    /**
     * The bundle is stored as the arguments, and none of the fragment's methods read it.
     */
    public static LGAgeTipsDetailFragment newInstance(Bundle bundle) {
        LGAgeTipsDetailFragment fragment = new LGAgeTipsDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and view ids are resolved by resource name at runtime through ResourceUtils.
        View view = inflater.inflate(ResourceUtils.getInstance().getLayoutId("lg_age_tips_window"), container, false);
        containerLayout = view.findViewById(ResourceUtils.getInstance().getId("id", "lg_age_tips_window_container"));
        scrollView = view.findViewById(ResourceUtils.getInstance().getId("id", "lg_age_tips_window_scroll_view"));
        contentText = view.findViewById(ResourceUtils.getInstance().getId("id", "lg_age_tips_window_text_content"));
        closeButton = view.findViewById(ResourceUtils.getInstance().getId("id", "lg_btn_close"));
        noNetCard = view.findViewById(ResourceUtils.getInstance().getId("id", "lg_age_tips_window_no_net_card"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });
        noNetCard.listenRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadContent();
            }
        });
        // Applies the margins for the activity's current orientation before the view is returned,
        // so this requires an attached activity.
        updateLayoutForOrientation(getActivity().getResources().getConfiguration().orientation);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A successful request stores its text in this cache, so later openings show it without
        // any network call.
        String content = GameCacheManager.getInstance().getAgeTips();
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        } else {
            loadContent();
        }
    }

    private void loadContent() {
        // Calling showContent first hides any earlier no-network card, so a retry clears the error
        // state before loading starts.
        showContent();
        showLoading();
        AgeTipsHttpRequest.requestAgeTips(getActivity(), new LGSimpleHttpRequestCallback<String>() {
            @Override
            public void onSuccess(String content) {
                handleResponse(content);
            }

            @Override
            public void onError(int i, String s) {
                // On any error, the loading indicator is hidden and the no-network card is shown,
                // where the retry listener calls loadContent again.
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showNoNetCard();
                    }
                });
            }

            public void handleResponse(final String ageTips) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // An empty success, for example when age_tips is absent from the response,
                        // is shown as the no-network card, just like an error.
                        if (TextUtils.isEmpty(ageTips)) {
                            LGAgeTipsDetailFragment.this.showNoNetCard();
                        } else {
                            showContent();
                            // The text is not cached here, because AgeTipsHttpRequest has already
                            // stored it.
                            contentText.setText(ageTips);
                        }
                    }
                });
            }
        });
    }

    private void showNoNetCard() {
        scrollView.setVisibility(View.GONE);
        noNetCard.setVisibility(View.VISIBLE);
    }


    private void showContent() {
        scrollView.setVisibility(View.VISIBLE);
        noNetCard.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation(newConfig.orientation);
    }

    private void updateLayoutForOrientation(int orientation) {
        // Landscape uses 126dp side margins and 24dp top and bottom margins, and portrait swaps
        // them to 24dp sides and 126dp top and bottom. Any other orientation value leaves the
        // layout unchanged.
        int spaceSize = DisplayUtil.dpToPx(getActivity(), 24);
        int landSpaceSize = DisplayUtil.dpToPx(getActivity(), 126);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams scrollViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams noNetCardParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            containerParams.leftMargin = landSpaceSize;
            containerParams.rightMargin = landSpaceSize;
            containerParams.topMargin = spaceSize;
            containerParams.bottomMargin = spaceSize;
            containerLayout.setLayoutParams(containerParams);
            // In landscape the scroll view keeps a 24dp bottom margin and the card gets no
            // margins.
            scrollViewParam.bottomMargin = spaceSize;
            scrollView.setLayoutParams(scrollViewParam);
            noNetCard.setLayoutParams(noNetCardParam);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            containerParams.leftMargin = spaceSize;
            containerParams.rightMargin = spaceSize;
            containerParams.topMargin = landSpaceSize;
            containerParams.bottomMargin = landSpaceSize;
            containerLayout.setLayoutParams(containerParams);
            // In portrait the scroll view gets a 54dp bottom margin and the card a 55dp top
            // margin.
            scrollViewParam.bottomMargin = DisplayUtil.dpToPx(getActivity(), 54);
            scrollView.setLayoutParams(scrollViewParam);
            noNetCardParam.topMargin = DisplayUtil.dpToPx(getActivity(), 55);
            noNetCard.setLayoutParams(noNetCardParam);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void closeFragment() {
        // The fragment is popped only when the back stack has entries, and otherwise closing does
        // nothing.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
