/*
 * Shows one comment and its replies, lets the user like, reply to and delete them, and tells other
 * screens about changes. The presenter loads the comment detail page by page with a size of 10,
 * and CommonRequest sends likes, new comments and deletions. Every result and error comes back
 * through onCaseResult or onCaseError, keyed by request code. Shared fields tie each result to the
 * tap that caused it: isPraise and the commentBeans queue for likes, commentPosition for deletion,
 * and addCount for the comment total posted on the event bus.
 */
package com.pridavan.hey_tower.modules.discover.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.CommentDetailBean;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.event.UpdateCommentEvent;
import com.obrirex.glide.GlideUtil;
import com.obrirex.listener.EventListener;
import com.obrirex.mvp.BaseCorePreloadActivity;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.util.BigDecimalUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.TimeUtils;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common.CommonRefreshLayout;
import com.obrirex.view.common.CommonToolbar;
import com.obrirex.view.common_layout.BottomFinishLayout;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.ActionSheet;
import com.obrirex.view.dialog.AppDialogs;
import com.obrirex.view.dialog.InputTextMsgDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.obrirex.view.statusBar.StatusBarUtil;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.code.CommonRequest;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.pridavan.hey_tower.modules.discover.adpter.CommentDetailAdapter;
import com.pridavan.hey_tower.modules.discover.presenter.ICommentDetailPresenter;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Opened through open(), which supplies the comment id and its current comment count as extras.
 * The id is used both to load the detail and as the target when replying to the top comment.
 */
public class CommentDetailActivity extends BaseCorePreloadActivity<ICommentDetailPresenter> implements ICaseView {

	private BottomFinishLayout layoutBottom;
	private CommonToolbar toolbar;
	private NestedScrollView scroll_view;
	private AppCompatImageView imgUserHead, imgLike, imgOfficial;
	private AppCompatTextView tvName, tvContent, tvDate, tvLikeNum, tvAllComment, tvComment;
	private CommonRefreshLayout srlFindList;
	private HeyTowerStatusLayout layoutStatus;
	private CommonRecyclerView rvSecondComment;
	private CommentDetailAdapter mAdapter;
	/**
	 * Page 1 replaces the header and the reply list; any higher page only appends replies. It is
	 * raised by load-more and reset to 1 after a comment is added.
	 */
	private int page = 1;
	private RelativeLayout rlLike;
	/**
	 * Set on every reply tap, not only on delete, so it holds the last tapped row when a delete
	 * result arrives.
	 */
	private int commentPosition;
	// The tapped replies, in the order their like requests were sent. Each reply like result settles
	// the oldest one.
	private final LinkedList<CommentDetailBean.ChildCommentListBean> commentBeans = new LinkedList<>();
	private CommentDetailBean commentDetailBean;
	private int isPraise;
	private InputTextMsgDialog inputTextMsgDialog;
	/**
	 * commentCount is the count passed in; addCount counts sends, incremented before each request
	 * and decremented on its error. For example, opened with 5, one successful send posts 6 on
	 * "add_comment".
	 */
	private int commentCount, addCount;
	CommonRequest commonRequest;
	int id;

	/**
	 * @param context
	 * @param id：评论ID
	 * @param comment_count：评论数量
	 */
	public static void open(Activity context, int id, int comment_count) {
		Intent intent = new Intent(context, CommentDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("comment_count", comment_count);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.set_bottom_slide_in, 0);
	}

	@Override
	protected void initBeforeContentView() {
		super.initBeforeContentView();
		StatusBarUtil.transparencyBar(this);
	}

	@Override
	protected void initFrom(Intent intent) {
		super.initFrom(intent);
		// Both extras default to 0 when absent.
		id = intent.getIntExtra("id", 0);
		commentCount = intent.getIntExtra("comment_count", 0);
	}

	@Override
	public int onCreateViewLayoutId() {
		return R.layout.activity_comment_detail;
	}

	@Override
	protected ICommentDetailPresenter initPresenter() {
		return new ICommentDetailPresenter(this);
	}

	@Override
	protected void initView() {
		layoutBottom = findViewById(R.id.layoutBottom);
		toolbar = findViewById(R.id.toolbar);
		scroll_view = findViewById(R.id.scroll_view);
		imgUserHead = findViewById(R.id.imgUserHead);
		imgLike = findViewById(R.id.imgLike);
		imgOfficial = findViewById(R.id.imgOfficial);
		tvName = findViewById(R.id.tvName);
		tvContent = findViewById(R.id.tvContent);
		tvDate = findViewById(R.id.tvDate);
		tvLikeNum = findViewById(R.id.tvLikeNum);
		tvAllComment = findViewById(R.id.tvAllComment);
		tvComment = findViewById(R.id.tvComment);
		rlLike = findViewById(R.id.rlLike);
		srlFindList = findViewById(R.id.srlFindList);
		layoutStatus = findViewById(R.id.layoutStatus);
		rvSecondComment = findViewById(R.id.rvSecondComment);
		inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
		// Pull-to-refresh is off, so only load-more triggers further pages.
		srlFindList.setEnableRefresh(false);
		commonRequest = new CommonRequest(this);
		// Starts empty and is filled by the first detail result.
		mAdapter = new CommentDetailAdapter(new ArrayList<>());
		//移除item的动画
		if (rvSecondComment.getItemAnimator() != null) {
			// Zero change duration keeps notifyItemChanged after a like from cross-fading the row.
			rvSecondComment.getItemAnimator().setChangeDuration(0);
		}
		rvSecondComment.setLayoutManager(new LinearLayoutManager(this));
		rvSecondComment.setAdapter(mAdapter);
		// -233: 评论详情请求
		getPresenter().requestCase(RequestCode.COMMENT_DETAIL, new ICommentDetailPresenter.CommentListParams(page, 10, id));
		initListener();
	}

	private void initListener() {
		scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Tells layoutBottom whether the scroll is at the top (false) or at the bottom
				// (true). Example: a child 2000 px tall in an 800 px view reaches the bottom at
				// scrollY 1200.
				if (scrollY == 0) {
					layoutBottom.setFlag(false);
				}
				if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
					layoutBottom.setFlag(true);
				}
			}
		});
		srlFindList.setOnLoadMoreListener(refreshLayout -> {
			// The page is raised before the request, and onCaseResult sees page > 1 and appends.
			page++;
			getPresenter().requestCase(RequestCode.COMMENT_DETAIL, new ICommentDetailPresenter.CommentListParams(page, 10, id));
		});
		toolbar.setOnRightClickListener(v -> {
			finish();
		});
		// Only the finish action matters here; alpha and translation changes are ignored.
		layoutBottom.setOnAlphaChangeListener(new BottomFinishLayout.onAlphaChangedListener() {
			@Override
			public void onFinishAction() {
				finish();
			}

			@Override
			public void onAlphaChanged(float alpha) {

			}

			@Override
			public void onTranslationYChanged(float dy) {

			}
		});
		//评论
		tvComment.setOnClickListener(v -> {
			// Replying is impossible until the detail has loaded and has a top comment.
			if (commentDetailBean == null) {
				return;
			}
			if (commentDetailBean.getComment() == null) {
				return;
			}
			if (inputTextMsgDialog == null) {
				inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
			}
			inputTextMsgDialog.setName(commentDetailBean.getComment().getNickname());
			inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
				@Override
				public void onTextSend(String msg) {
					// Login is checked when the text is sent, not when the dialog opens.
					if (!AccountHelper.getInstance().isLogin()) {
						LoginActivity.open(CommentDetailActivity.this);
						return;
					}
					if (TextUtils.isEmpty(msg)) {
						ToastUtils.safeToast("请输入评论");
						return;
					}
					AppDialogs.showPageLoading(CommentDetailActivity.this, "评论中", false);
					addCount++;
					// The top comment is addressed by the id from the intent.
					commonRequest.getAddComment(TowerJsConstants.COMMENT, id, msg);
				}

				@Override
				public void dismiss() {

				}
			});
			inputTextMsgDialog.show();
		});
		imgUserHead.setOnClickListener(v -> {//跳转个人主页
			if (commentDetailBean == null) {
				return;
			}
			if (commentDetailBean.getComment() == null) {
				return;
			}
			PersonalPageActivity.open(this, commentDetailBean.getComment().getUid());
		});
		rlLike.setOnClickListener(new EventListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AccountHelper.getInstance().isLogin()) {
					LoginActivity.open(CommentDetailActivity.this);
					return;
				}
				if (commentDetailBean == null) {
					return;
				}
				if (commentDetailBean.getComment() == null) {
					return;
				}
				// isPraise tells the -239 result and the -3824 error which item the like belongs
				// to: 1 is the top comment, 2 is a reply queued in commentBeans. A second tap before
				// the result arrives overwrites it.
				isPraise = 1;
				// Sends 1 to like when not yet liked and 0 to unlike; the local state flips only
				// when the like result arrives.
				commonRequest.userPraise(TowerJsConstants.COMMENT, commentDetailBean.getComment().getIs_praise() == 0 ? 1 : 0,
						commentDetailBean.getComment().getId());
			}
		}));
		mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
			CommentDetailBean.ChildCommentListBean bean = (CommentDetailBean.ChildCommentListBean) adapter.getData().get(position);
			// Kept so the -156 result can find the tapped reply in the adapter's data.
			commentPosition = position;
			if (view.getId() == R.id.rlLike) {//点赞
				if (!AccountHelper.getInstance().isLogin()) {
					LoginActivity.open(CommentDetailActivity.this);
					return;
				}
				isPraise = 2;
				// Queued before sending, so the result handler can poll this reply in send order.
				commentBeans.add(bean);
				// A reply's own id and like state live on its getUser() object.
				commonRequest.userPraise(TowerJsConstants.COMMENT, bean.getUser().getIs_praise() == 0 ? 1 : 0,
						bean.getUser().getId());
			} else if (view.getId() == R.id.layoutComment || view.getId() == R.id.tvContent) {//评论
				//删除自己的评论
				if (bean.getUser().getIs_self() == 1) {
					List<String> options = Arrays.asList("删除");
					ActionSheet.Builder.create().withOptions(options)
							.withSimpleCallback(new ActionSheet.ItemCallback() {
								@Override
								public void onSheetItemClicked(int index, CharSequence text) {
									switch (index) {
										case 0:
											AppDialogs.showPageLoading(CommentDetailActivity.this, "删除中", false);
											// Deletes by the reply's id; the row removed on
											// success is the one at commentPosition.
											commonRequest.delComment(bean.getUser().getId());
											break;
										default:

									}
								}
							}).build(CommentDetailActivity.this).show();
				} else {
					if (inputTextMsgDialog == null) {
						inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
					}
					inputTextMsgDialog.setName(bean.getUser().getNickname());
					inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
						@Override
						public void onTextSend(String msg) {
							if (!AccountHelper.getInstance().isLogin()) {
								LoginActivity.open(CommentDetailActivity.this);
								return;
							}
							if (TextUtils.isEmpty(msg)) {
								ToastUtils.safeToast("请输入评论");
								return;
							}
							addCount++;
							AppDialogs.showPageLoading(CommentDetailActivity.this, "评论中", false);
							// Unlike a reply to the top comment, this sends the tapped reply's id
							// as the target.
							commonRequest.getAddComment(TowerJsConstants.COMMENT, bean.getUser().getId(), msg);
						}

						@Override
						public void dismiss() {
						}
					});
					inputTextMsgDialog.show();
				}
			} else if (view.getId() == R.id.imgUserImg) {//跳转个人主页
				PersonalPageActivity.open(CommentDetailActivity.this, bean.getUser().getUid());
			} else if (view.getId() == R.id.tvName) {//跳转个人主页
				PersonalPageActivity.open(CommentDetailActivity.this, bean.getUser().getUid());
			} else if (view.getId() == R.id.tvVisitor) {
				// tvVisitor opens the profile of getTouser(), the user being replied to, not the
				// author.
				PersonalPageActivity.open(CommentDetailActivity.this, bean.getTouser().getUid());
			}
		});
	}

	@Override
	public void onCaseResult(int whatCode, Object result) {
		if (whatCode == RequestCode.COMMENT_DETAIL) {//评论详情
			CommentDetailBean bean = (CommentDetailBean) result;
			if (bean != null) {
				// Load-more pages only touch the list. An empty page ends paging, and the early
				// return skips the header and the shared empty check below.
				if (page > 1) {
					if (bean.getChildCommentList() != null && bean.getChildCommentList().size() > 0) {
						srlFindList.setEnableLoadMore(true);
						mAdapter.addData(bean.getChildCommentList());
						srlFindList.finishLoadMore();
					} else {
						srlFindList.finishLoadMoreWithNoMoreData();
					}
					int size = mAdapter.getData().size();
					if (size == 0) {
						//设置状态页面
						listShowError(ResourceUtil.getString(R.string.empty_comment));
						layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
							@Override
							public void onStatusLayoutClicked() {
								listShowLoading();
								getPresenter().requestCase(RequestCode.COMMENT_DETAIL,
										new ICommentDetailPresenter.CommentListParams(page, 10, id));
							}
						});
					}
					return;
				}
				// Reached for page 1, including the reload after a comment is added, so the header
				// always reflects the latest detail.
				commentDetailBean = bean;
				if (bean.getComment() != null) {
					//用户名
					tvName.setText(bean.getComment().getNickname());
					//评论内容
					tvContent.setText(bean.getComment().getContent());
					// The server time is in seconds; multiplying by 1000 with scale 0 gives
					// milliseconds, for example 60 becomes 60000.
					long mils = BigDecimalUtil.mul(1000, bean.getComment().getTime(), 0);
					tvDate.setText(TimeUtils.getFriendlyTimeSpanByNow(mils));
					//点赞数量
					tvLikeNum.setText(String.valueOf(bean.getComment().getPraise_count()));
					GlideUtil.loadAvatarImage(CommentDetailActivity.this, bean.getComment().getHead_img(), imgUserHead);
					imgLike.setSelected(bean.getComment().getIs_praise() == 1);
					imgOfficial.setVisibility(bean.getComment().getIs_official() == 1 ? View.VISIBLE : View.GONE);
				}
				if (bean.getChildCommentList() != null) {
					//全部评论
					tvAllComment.setText("全部评论（" + bean.getChildCommentList().size() + "）");
					if (bean.getChildCommentList().size() > 0) {
						srlFindList.setEnableLoadMore(true);
						if (page == 1) {
							mAdapter.setNewData(bean.getChildCommentList());
						} else {
							mAdapter.addData(bean.getChildCommentList());
						}
					}
				}
			}
			// Runs for page 1 even when the result is null, so an empty or missing list shows the
			// empty status with a retry.
			int size = mAdapter.getData().size();
			if (size == 0) {
				//设置状态页面
				listShowError(ResourceUtil.getString(R.string.empty_comment));
				layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
					@Override
					public void onStatusLayoutClicked() {
						listShowLoading();
						// Retry requests the current page value again.
						getPresenter().requestCase(RequestCode.COMMENT_DETAIL, new ICommentDetailPresenter.CommentListParams(page, 10, id));
					}
				});
			} else {
				listHideState();
			}
		} else if (whatCode == RequestCode.USER_PRAISE) {//点赞
			if (isPraise == 1) {//评论点赞
				if (commentDetailBean == null) {
					return;
				}
				if (commentDetailBean.getComment() == null) {
					return;
				}
				// Toggles the local like state and count. For example, a count of 4 that was not
				// liked becomes liked with 5, and UpdateCommentEvent(id, 1, 5) is posted so other
				// screens can match.
				if (commentDetailBean.getComment().getIs_praise() == 1) {
					commentDetailBean.getComment().setIs_praise(0);
					imgLike.setSelected(false);
					commentDetailBean.getComment().setPraise_count(commentDetailBean.getComment().getPraise_count() - 1);
					tvLikeNum.setText(String.valueOf(commentDetailBean.getComment().getPraise_count()));
					LiveEventBus.get("update_comment_list").post(new UpdateCommentEvent(id, 0, commentDetailBean.getComment().getPraise_count()));
				} else {
					commentDetailBean.getComment().setIs_praise(1);
					imgLike.setSelected(true);
					commentDetailBean.getComment().setPraise_count(commentDetailBean.getComment().getPraise_count() + 1);
					tvLikeNum.setText(String.valueOf(commentDetailBean.getComment().getPraise_count()));
					LiveEventBus.get("update_comment_list").post(new UpdateCommentEvent(id, 1, commentDetailBean.getComment().getPraise_count()));
				}
			} else if (isPraise == 2) {//楼主评论回复点赞
				// The oldest queued reply is settled. A reply that has left the list since is settled
				// but not redrawn.
				CommentDetailBean.ChildCommentListBean bean = commentBeans.poll();
				if (bean == null) {
					return;
				}
				// Same toggle as the top comment, applied to the reply's user object; no bus event
				// is posted for replies.
				if (bean.getUser().getIs_praise() == 0) {
					bean.getUser().setIs_praise(1);
					bean.getUser().setPraise_count(bean.getUser().getPraise_count() + 1);
				} else {
					bean.getUser().setIs_praise(0);
					bean.getUser().setPraise_count(bean.getUser().getPraise_count() - 1);
				}
				if (mAdapter.getData().indexOf(bean) >= 0) {
					mAdapter.notifyItemChanged(mAdapter.getData().indexOf(bean));
				}
			}
		} else if (whatCode == RequestCode.ADD_COMMENT) {//添加评论
			// Posts the total before the page resets, so listeners get the count without waiting
			// for the reload.
			LiveEventBus.get("add_comment").post(commentCount + addCount);
			AppDialogs.hidePageLoading(this);
			ToastUtils.safeToast("评论成功");
			page = 1;
			getPresenter().requestCase(RequestCode.COMMENT_DETAIL, new ICommentDetailPresenter.CommentListParams(page, 10, id));
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		} else if (whatCode == RequestCode.DEL_COMMENT) {//删除评论
			AppDialogs.hidePageLoading(this);
			ToastUtils.safeToast("删除成功");
			if (mAdapter.getData().size() > 0) {
				// Removes the row recorded at tap time and redraws the whole list.
				mAdapter.getData().remove(commentPosition);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onCaseError(int whatCode, String info) {
		ToastUtils.safeToast(info);
		if (whatCode == RequestCode.ERROR_USER_PRAISE) {//点赞失败
			if (isPraise == 1) {
				//点赞
				imgLike.setSelected(commentDetailBean.getComment().getIs_praise() == 1);
				tvLikeNum.setText(String.valueOf(commentDetailBean.getComment().getPraise_count()));
			} else if (isPraise == 2) {//楼主评论回复点赞
				// Polled even on failure so the next reply result settles the right entry.
				CommentDetailBean.ChildCommentListBean bean = commentBeans.poll();
				if (bean != null && mAdapter.getData().indexOf(bean) >= 0) {
					mAdapter.notifyItemChanged(mAdapter.getData().indexOf(bean));
				}
			}
		} else if (whatCode == RequestCode.ERROR_ADD_COMMENT) {//添加评论失败
			// Undoes the increment made when the comment was sent, keeping the posted total
			// accurate.
			addCount--;
			AppDialogs.hidePageLoading(this);
		} else if (whatCode == RequestCode.ERROR_DEL_COMMENT) {
			AppDialogs.hidePageLoading(this);
		}
	}

	/**
	 * Shows the status layout's spinner with an empty message; used when retrying from the empty
	 * state.
	 */
	public void listShowLoading() {
		if (layoutStatus != null) {
			layoutStatus.setVisibility(View.VISIBLE);
			layoutStatus.setLoadingMsg("");
			layoutStatus.showLoading();
		}
	}

	/**
	 * Besides showing the message, load-more is turned off so an empty list cannot request further
	 * pages.
	 */
	public void listShowError(String errorMsg) {
		if (layoutStatus != null) {
			layoutStatus.setVisibility(View.VISIBLE);
			layoutStatus.showStatus(errorMsg);
		}
		if (srlFindList != null) {
			srlFindList.setEnableLoadMore(false);
		}
	}

	/**
	 * Hides the status layout once the list has rows.
	 */
	public void listHideState() {
		if (layoutStatus != null) {
			layoutStatus.hideAll();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.set_bottom_slide_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (inputTextMsgDialog != null) {
			inputTextMsgDialog.dismiss();
			inputTextMsgDialog = null;
		}
	}
}
