/*
 * Shows a grid of level nodes for one course grade, along with labels for stardust, practice,
 * season and mirror, and first-run guide overlays. Loading is a chain of calls: initData asks the
 * presenter for GRADE_ID. Its result stores course_grade_id and then requests LEVEL_LIST and
 * NODE_LIST. The NODE_LIST result fills the labels, rebuilds the adapter rows and footer, and on
 * grade 1 builds a guide. Tapping a node requests NODE_EDIT, whose result opens a detail dialog.
 * Event-bus topics start and stop analytics page tracking, restart the chain after login, and show
 * or remove guides, all through fields such as sel, levelId, taskId, passId and isVisible.
 */
package com.pridavan.hey_tower.modules.power.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.GradeIdBean;
import com.obrirex.bean.GradeListBean;
import com.obrirex.bean.NodeDetailBean;
import com.obrirex.bean.NodeListBean;
import com.obrirex.bean.WorkMultipleEntity;
import com.obrirex.constants.UMEventBus;
import com.obrirex.mvp.BaseFragment;
import com.obrirex.mvp.base.ICaseView;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.util.ExViewUtil;
import com.obrirex.util.ResourceUtil;
import com.obrirex.util.ToastUtils;
import com.obrirex.view.common_layout.HeyTowerStatusLayout;
import com.obrirex.view.dialog.BreakDetailDialog;
import com.obrirex.view.dialog.LevelDialog;
import com.obrirex.view.dialog.RuleDialog;
import com.obrirex.view.recyclerview.CommonRecyclerView;
import com.pridavan.hey_tower.modules.code.RequestCode;
import com.umeng.analytics.MobclickAgent;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.power.activity.CompetitionSeasonActivity;
import com.pridavan.hey_tower.modules.power.activity.CourseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.ExerciseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.MirrorListActivity;
import com.pridavan.hey_tower.modules.power.adapter.BreakWorkAdapter;
import com.pridavan.hey_tower.modules.power.presenter.PowerBreakPresenter;
import com.pridavan.hey_tower.modules.splash.activity.FirstPassActivity;
import com.pridavan.hey_tower.modules.splash.activity.SecondPassActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ICaseView, so the presenter hands back every answer through onCaseResult or
 * onCaseError, keyed by a RequestCode value.
 */
public class PowerBreakFragment extends BaseFragment<PowerBreakPresenter> implements ICaseView {

	CommonRecyclerView rvWork;
	BreakWorkAdapter breakWorkAdapter;
	private List<WorkMultipleEntity> workMultipleEntities = new ArrayList<>();
	private AppCompatTextView tvLevel, tvStardust, tvNow, tvPractice, tvSystem, tvSeason, tvSecretMirror;
	private FrameLayout layoutContent;
	private HeyTowerStatusLayout layoutStatus;
	/**
	 * Index into list of the grade now chosen. It is set from the LEVEL_LIST match or from the
	 * level dialog callback, and passed back to the dialog as its selection.
	 */
	int sel = 0;
	private LevelDialog levelDialog;
	private BreakDetailDialog breakDetailDialog;//突破详情弹窗
	private RuleDialog ruleDialog;
	/**
	 * Id of the grade whose nodes are on screen. The value 1 turns on the first-grade guide and
	 * the special handling of the first two nodes, and the footer compares it with
	 * course_grade_id.
	 */
	int levelId = 0;
	/**
	 * Filled only from the GRADE_ID answer. A NODE_LIST request made at that point uses it as the
	 * grade id.
	 */
	private int course_grade_id;//用户当前等级id
	/**
	 * 0 means the grade has no season: tvSeason is hidden and its click does nothing.
	 */
	private int seasonId = 0;//赛季id
	private int ability_id = 0;//天赋id
	/**
	 * Copied from practice_id on each NODE_LIST answer. While it is 0, the practice label and the
	 * footer show a toast instead of opening the exercise screen.
	 */
	private int taskId;//特训任务
	/**
	 * Set on a node tap just before NODE_EDIT is requested. It is read later in the detail dialog
	 * callback, where only 1 and 2 open a pass screen.
	 */
	private int passId;//关卡id
	// 引导图
	Controller newbieGuide;
	/**
	 * Holds the last value posted on "remove_guide". A guide built after NODE_LIST is shown at
	 * once only when this is 1.
	 */
	int isVisible = 0;

	@Override
	public int onCreateViewLayoutId() {
		return R.layout.fragment_power_break;
	}

	@Override
	protected PowerBreakPresenter initPresenter() {
		return new PowerBreakPresenter(this);
	}

	@Override
	protected void initView(View view) {
		rvWork = view.findViewById(R.id.rvWork);
		layoutContent = view.findViewById(R.id.layoutContent);
		tvLevel = view.findViewById(R.id.tvLevel);
		tvStardust = view.findViewById(R.id.tvStardust);
		tvPractice = view.findViewById(R.id.tvPractice);
		tvNow = view.findViewById(R.id.tvNow);
		tvSystem = view.findViewById(R.id.tvSystem);
		tvSeason = view.findViewById(R.id.tvSeason);
		tvSecretMirror = view.findViewById(R.id.tvSecretMirror);

		layoutStatus = view.findViewById(R.id.layoutStatus);

		// The status layout covers the grid from the start until onCaseResult or onCaseError hides
		// it.
		listShowLoading();

		// The adapter starts empty, and every NODE_LIST answer replaces its data via setNewData.
		breakWorkAdapter = new BreakWorkAdapter(new ArrayList<>());
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachContext(), 2);
		// Reverse layout places item 0 at the bottom of the grid, so later nodes stack upward.
		gridLayoutManager.setReverseLayout(true);
		rvWork.setLayoutManager(gridLayoutManager);
		//设置跨度
		breakWorkAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
			@Override
			public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
				// Every item takes both of the two spans, so each entity fills a whole row. Left
				// or right placement comes from the rlLeft and rlRight child views, not from grid
				// columns.
				return 2;
			}
		});
		rvWork.setAdapter(breakWorkAdapter);
		// The adapter must exist before initListener, which attaches the item child click listener
		// to it.
		initData();
		initListener();
		initEvent();
	}

	/**
	 * Every observer uses the activity as its lifecycle owner, so delivery follows the activity
	 * rather than this fragment's view.
	 */
	private void initEvent() {
		if (getActivity() != null) {
			LiveEventBus.get("power_sel", Integer.class).observe(getActivity(), new Observer<Integer>() {
				@Override
				public void onChanged(Integer sel) {
					// Only the payload 0 starts analytics page tracking under this fragment's
					// name; any other value is ignored.
					if (sel == 0)
						MobclickAgent.onPageStart("PowerBreakFragment");

				}
			});
			LiveEventBus.get("power_no_sel", Integer.class).observe(getActivity(), new Observer<Integer>() {
				@Override
				public void onChanged(Integer sel) {
					// Mirrors the power_sel observer: payload 0 ends the tracked page.
					if (sel == 0)
						MobclickAgent.onPageEnd("PowerBreakFragment");

				}
			});

			LiveEventBus.get("login_success", String.class).observe(getActivity(), new Observer<String>() {
				@Override
				public void onChanged(String isLogin) {
					// After login, the whole load chain reruns from GRADE_ID behind the loading
					// state.
					listShowLoading();
					initData();
				}
			});

			LiveEventBus.get("remove_guide", Integer.class).observe(getActivity(), new Observer<Integer>() {
				@Override
				public void onChanged(Integer isRemove) {
					// The value is saved before acting, so a guide built later by NODE_LIST also
					// respects it. 1 shows an existing guide, and any other value removes it.
					isVisible = isRemove;
					if (isRemove == 1) {
						if (newbieGuide != null) {
							newbieGuide.show();
						}
					} else {
						if (newbieGuide != null) {
							newbieGuide.remove();
						}
					}
				}
			});
			LiveEventBus.get("break_guide1", String.class).observe(getActivity(), new Observer<String>() {
				@Override
				public void onChanged(String msg) {
					// NewbieGuide needs a live activity, so the event is dropped once the fragment
					// is detached.
					if (getActivity()==null){
						return;
					}
					NewbieGuide.with(getActivity())
							.setLabel("er")//设置引导页标识
							.alwaysShow(false)//每次应用启动时,是否重新显示引导页
							.addGuidePage(//添加新的引导页
									GuidePage.newInstance()
											.addHighLight(rvWork.getChildAt(1), HighLight.Shape.ROUND_RECTANGLE, 10, 20, null)
											.setLayoutRes(R.layout.view_guide4, R.id.layoutGuide4)
											.setEverywhereCancelable(false)
											.setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
												@Override
												public void onLayoutInflated(View view, Controller controller) {
													LinearLayout layoutGuide4 = view.findViewById(R.id.layoutGuide4);
													layoutGuide4.setOnClickListener(v -> {
														//点击第一关
														UMEventBus.getInstance().umEvent(getAttachContext(), "click_node_1_task");
														SecondPassActivity.open(getAttachContext(), 1);
														controller.remove();
													});
												}
											})

							)
							.show();//显示引导页
				}
			});

			LiveEventBus.get("break_guide2", String.class).observe(getActivity(), new Observer<String>() {
				@Override
				public void onChanged(String msg) {
					// The guide is skipped while the adapter has no rows, because there would be
					// no child views to highlight.
					if (rvWork!=null&&breakWorkAdapter.getData().size()>0) {
						if (getActivity()==null){
							return;
						}
						NewbieGuide.with(getActivity())
								.setLabel("san")//设置引导页标识
								.alwaysShow(false)//每次应用启动时,是否重新显示引导页
								.addGuidePage(//添加新的引导页
										GuidePage.newInstance()
												.addHighLight(rvWork.getChildAt(2), HighLight.Shape.ROUND_RECTANGLE, 10, 20, null)
												.setLayoutRes(R.layout.view_guide7, R.id.layoutGuide7)
												.setEverywhereCancelable(false)
												.setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
													@Override
													public void onLayoutInflated(View view, Controller controller) {
													}
												})
								)
								.show();//显示引导页
					}
				}
			});
		}

	}

	private void initListener() {
		// A fresh LevelDialog is created on each tap after any earlier one is dismissed. It is
		// shown only once LEVEL_LIST has filled list.
		tvLevel.setOnClickListener(view -> {
			if (getAttachContext() == null) {
				return;
			}
			if (levelDialog != null) {
				levelDialog.dismiss();
				levelDialog = null;
			}
			levelDialog = new LevelDialog(getAttachContext());
			if (list != null && list.size() > 0) {
				levelDialog.setList(list);
				levelDialog.setSel(sel);
				// Picking a grade updates sel, levelId and the label, clears the current rows,
				// then requests that grade's nodes. The rows come back through the NODE_LIST
				// branch of onCaseResult.
				levelDialog.setCallBack((title, id, position) -> {
					sel = position;
					levelId = id;
					tvLevel.setText(title);
					if (breakWorkAdapter != null && breakWorkAdapter.getData().size() > 0) {
						breakWorkAdapter.cleanRV();
					}

					getPresenter().requestCase(RequestCode.NODE_LIST, new PowerBreakPresenter.NodeListParams(1, id, 1, 120));
				});
				levelDialog.show();
			}
		});
		// Does the same as the footer's click, but without the grade check.
		tvPractice.setOnClickListener(v -> {
			if (getAttachContext() == null) {
				return;
			}
			if (taskId == 0) {
				ToastUtils.safeToast("\u7a81\u7834\u8bd5\u70bc\uff1a\u6311\u6218\u4efb\u52a1\u6536\u96c6\u661f\u5c51\uff0c\u53ef\u89e3\u9501\u7a81\u7834\u8bd5\u70bc\u54df\uff01");
				return;
			}
			//特训任务
			ExerciseDetailActivity.open(getAttachContext(), taskId, 100);

		});
		// Each tap dismisses any earlier rule dialog and opens a new one.
		tvSystem.setOnClickListener(view -> {
			if (getAttachContext() == null) {
				return;
			}
			if (ruleDialog != null) {
				ruleDialog.dismiss();
				ruleDialog = null;
			}
			ruleDialog = new RuleDialog(getAttachContext());
			ruleDialog.show();

		});
		tvSeason.setOnClickListener(v -> {
			if (getAttachContext() == null) {
				return;
			}
			// Ignored until a NODE_LIST answer has provided a non-zero season id.
			if (seasonId == 0) {
				return;
			}
			CompetitionSeasonActivity.open(getAttachContext(), seasonId);
		});
		tvSecretMirror.setOnClickListener(v -> {
			if (getAttachContext() == null) {
				return;
			}
			MirrorListActivity.open(getAttachContext(), 1);
		});

		// Both halves of a row follow the same rule: a node with is_default 1 only shows a toast.
		// Otherwise its id goes into passId and NODE_EDIT is requested.
		breakWorkAdapter.setOnItemChildClickListener((adapter, view, position) -> {
			WorkMultipleEntity workMultipleEntity = (WorkMultipleEntity) adapter.getData().get(position);
			if (view.getId() == R.id.rlLeft) {
				if (workMultipleEntity.getListBean().getIs_default() == 1) {
					ToastUtils.safeToast("\u901a\u5173\u5f53\u524d\u7b49\u7ea7\u624d\u80fd\u89e3\u9501\u54e6\uff01");
					return;
				}
				passId = workMultipleEntity.getListBean().getId();
				//点击左边
				if (levelId == 1) {
					if (position == 0) {
						//第一关
						UMEventBus.getInstance().umEvent(getAttachContext(), "click_node_1");
						getPresenter().requestCase(RequestCode.NODE_EDIT, new PowerBreakPresenter.NodeEditParams(workMultipleEntity.getListBean().getId(), 1));
					} else {
						UMEventBus.getInstance().umEvent(getAttachContext(), "click_all_node", "all_node", workMultipleEntity.getListBean().getId());
						getPresenter().requestCase(RequestCode.NODE_EDIT, new PowerBreakPresenter.NodeEditParams(workMultipleEntity.getListBean().getId(), 0));
					}
				} else {
					UMEventBus.getInstance().umEvent(getAttachContext(), "click_all_node", "all_node", workMultipleEntity.getListBean().getId());
					getPresenter().requestCase(RequestCode.NODE_EDIT, new PowerBreakPresenter.NodeEditParams(workMultipleEntity.getListBean().getId(), 0));
				}

			} else if (view.getId() == R.id.rlRight) {
				if (workMultipleEntity.getListBean().getIs_default() == 1) {
					ToastUtils.safeToast("\u901a\u5173\u5f53\u524d\u7b49\u7ea7\u624d\u80fd\u89e3\u9501\u54e6\uff01");
					return;
				}
				passId = workMultipleEntity.getListBean().getId();

				// On grade 1, only the right half at position 1 gets the "click_node_2" event and
				// the flag 1. A right-half tap at position 0 goes to the generic branch.
				if (levelId == 1) {
					//点击右边
					if (position == 1) {
						//第二关
						UMEventBus.getInstance().umEvent(getAttachContext(), "click_node_2");
						getPresenter().requestCase(RequestCode.NODE_EDIT, new PowerBreakPresenter.NodeEditParams(workMultipleEntity.getListBean().getId(), 1));
					} else {
						UMEventBus.getInstance().umEvent(getAttachContext(), "click_all_node", "all_node", workMultipleEntity.getListBean().getId());
						getPresenter().requestCase(RequestCode.NODE_EDIT, new PowerBreakPresenter.NodeEditParams(workMultipleEntity.getListBean().getId(), 0));
					}
				} else {
					UMEventBus.getInstance().umEvent(getAttachContext(), "click_all_node", "all_node", workMultipleEntity.getListBean().getId());
					getPresenter().requestCase(RequestCode.NODE_EDIT, new PowerBreakPresenter.NodeEditParams(workMultipleEntity.getListBean().getId(), 0));
				}

			}
		});
	}


	private void initData() {
		// Starts the chain. The GRADE_ID answer goes on to trigger both LEVEL_LIST and NODE_LIST.
		getPresenter().requestCase(RequestCode.GRADE_ID, 1);
	}

	/**
	 * Grade list cached for the level dialog. It is cleared and refilled only when a LEVEL_LIST
	 * answer is non-empty.
	 */
	private List<GradeListBean.ListBean> list = new ArrayList<>();

	/**
	 * 底部的footer view
	 */
	private View getFooterView(int is_pass, int grade_id, View.OnClickListener onClickListener) {
		// The view is inflated against rvWork without attaching, because the adapter adds it as a
		// footer.
		View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.head_view, rvWork, false);
		ImageView iv = inflate.findViewById(R.id.iv);
		// Open or locked icon. Suppose course_grade_id is 3: grade 3 shows locked when is_pass is
		// 0 and open otherwise, grade 2 shows open, and grade 4 shows locked.
		if (course_grade_id == grade_id) {
			if (is_pass == 0) {
				iv.setImageResource(R.drawable.content_ic_houselock);
			} else {
				iv.setImageResource(R.drawable.content_ic_house);
			}
		} else {
			if (course_grade_id > grade_id) {
				iv.setImageResource(R.drawable.content_ic_house);
			} else {
				iv.setImageResource(R.drawable.content_ic_houselock);
			}
		}


		inflate.setOnClickListener(onClickListener);
		return inflate;
	}

	/**
	 * Every answer logs "through_route" first, whatever its type, and then branches on what.
	 */
	@Override
	public void onCaseResult(int what, Object object) {
		UMEventBus.getInstance().umEvent(getActivity(), "through_route");
		if (RequestCode.GRADE_ID == what) {
			GradeIdBean bean = (GradeIdBean) object;
			// With a null bean nothing further is requested, so the loading state set earlier
			// stays on screen.
			if (bean != null) {
				course_grade_id = bean.getUser_course_grade_id();

				//请求等级
				getPresenter().requestCase(RequestCode.LEVEL_LIST, null);
				//请求初次的列表
				getPresenter().requestCase(RequestCode.NODE_LIST, new PowerBreakPresenter.NodeListParams(1, bean.getUser_course_grade_id(), 1, 150));
			}
		} else if (RequestCode.LEVEL_LIST == what) {
			//等级列表
			GradeListBean gradeListBean = (GradeListBean) object;
			// Scans for the grade whose id equals course_grade_id, and the last match wins. If no
			// grade matches, sel, levelId and tvLevel keep their old state while list is still
			// replaced.
			if (gradeListBean != null && gradeListBean.getList() != null && gradeListBean.getList().size() > 0) {
				for (int i = 0; i < gradeListBean.getList().size(); i++) {
					if (gradeListBean.getList().get(i).getId() == course_grade_id) {
						sel = i;
						levelId = gradeListBean.getList().get(i).getId();
						tvLevel.setVisibility(View.VISIBLE);
						tvLevel.setText(gradeListBean.getList().get(i).getLevel());
					}
				}
				list.clear();
				list.addAll(gradeListBean.getList());
			}


		} else if (RequestCode.NODE_LIST == what) {

			// The grid is revealed before the bean is checked. The empty-data check further down
			// puts an error back if no rows arrived.
			listHideState();
			NodeListBean nodeListBean = (NodeListBean) object;
			if (nodeListBean != null) {
				// A locked grade hides stardust and practice. An unlocked grade that is not
				// current shows only the user's stardust. The current grade shows "user/all", for
				// example 12 and 30 give "12/30", plus the practice label, whose background
				// depends on whether practice_id is 0.
				if (nodeListBean.getIs_unlock() == 0) {
					//未解锁
					tvNow.setText("\u672a\u89e3\u9501");
					tvStardust.setVisibility(View.GONE);
					tvPractice.setVisibility(View.GONE);
				} else {
					tvStardust.setVisibility(View.VISIBLE);

					if (nodeListBean.getIs_current() == 0) {
						tvNow.setText("\u5df2\u89e3\u9501");
						tvPractice.setVisibility(View.GONE);
						tvStardust.setText(nodeListBean.getUser_stardust() + "");
					} else {
						tvNow.setText("\u5f53\u524d\u7b49\u7ea7");
						tvPractice.setVisibility(View.VISIBLE);
						tvPractice.setBackgroundResource(nodeListBean.getPractice_id() == 0 ? R.drawable.shape_bg_ee869b_s20 : R.drawable.shape_bg_4868_s20);
						tvStardust.setText(nodeListBean.getUser_stardust() + "/" + nodeListBean.getAll_stardust());
					}
				}

				// Season and mirror data are read from every answer. The season label is hidden
				// when its id is 0, and the mirror label is hidden when is_show is 0.
				seasonId = nodeListBean.getStardust_season().getId();

				ability_id = nodeListBean.getSecret_mirror().getAbility_id();

				if (nodeListBean.getStardust_season().getId() == 0) {
					tvSeason.setVisibility(View.GONE);
				} else {
					tvSeason.setVisibility(View.VISIBLE);
				}

				if (nodeListBean.getSecret_mirror().getIs_show() == 0) {
					tvSecretMirror.setVisibility(View.GONE);
				} else {
					tvSecretMirror.setVisibility(View.VISIBLE);
				}

				taskId = nodeListBean.getPractice_id();

				// The same list instance is cleared and refilled each time before it goes to
				// setNewData.
				workMultipleEntities.clear();
				if (nodeListBean.getList() != null && nodeListBean.getList().size() > 0) {


					for (int i = 0; nodeListBean.getList().size() > i; i++) {
						// Item types alternate by index: even gets 100 and odd gets 200. Five
						// nodes therefore give 100, 200, 100, 200, 100.
						if (i % 2 == 0) {
							workMultipleEntities.add(new WorkMultipleEntity(100, 1, nodeListBean.getList().get(i)));
						} else {
							workMultipleEntities.add(new WorkMultipleEntity(200, 1, nodeListBean.getList().get(i)));

						}
					}
				}
				breakWorkAdapter.setNewData(workMultipleEntities);

				// The old footer is dropped first so that repeated NODE_LIST answers do not stack
				// footers.
				if (breakWorkAdapter.getFooterLayout() != null) {
					breakWorkAdapter.removeAllFooterView();
				}

				if (getActivity() != null) {
					breakWorkAdapter.addFooterView(getFooterView(nodeListBean.getPractice_id(), levelId, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Taps are ignored while a lower grade than the user's is on screen.
							// Otherwise the same taskId check as tvPractice applies.
							if (course_grade_id > levelId) {
								return;
							}
							if (taskId == 0) {
								ToastUtils.safeToast("\u7a81\u7834\u8bd5\u70bc\uff1a\u6311\u6218\u4efb\u52a1\u6536\u96c6\u661f\u5c51\uff0c\u53ef\u89e3\u9501\u7a81\u7834\u8bd5\u70bc\u54df\uff01");
								return;
							}
							//特训任务
							ExerciseDetailActivity.open(getAttachContext(), taskId, 100);
						}
					}));
				}
				if (levelId == 1) {//第一个等级的引导开启
					// Posting to layoutContent defers the build until after the current layout
					// pass, when the highlighted views have been measured.
					layoutContent.post(new Runnable() {
						@Override
						public void run() {

							if (tvStardust == null || tvLevel == null)
								return;
							if (getActivity()==null){
								return;
							}
							// build() only prepares the guide. It is shown here when isVisible is
							// 1, or later when "remove_guide" posts 1.
							newbieGuide = NewbieGuide.with(getActivity())
									.setLabel("one")//设置引导页标识
									.alwaysShow(false)//每次应用启动时,是否重新显示引导页
									.addGuidePage(//添加新的引导页
											GuidePage.newInstance()
													.setEverywhereCancelable(false)
													.addHighLight(tvStardust, HighLight.Shape.ROUND_RECTANGLE, 10, 20, null)
													.setLayoutRes(R.layout.view_guide, R.id.layoutGuideStardust)
									)
									.addGuidePage(//添加新的引导页
											GuidePage.newInstance()
													.setEverywhereCancelable(false)
													.addHighLight(tvLevel, HighLight.Shape.ROUND_RECTANGLE, 10, 20, null)
													.setLayoutRes(R.layout.view_guide2, R.id.layoutGuideLevel)
													.setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
														@Override
														public void onLayoutInflated(View view, Controller controller) {
															RelativeLayout layoutlevel = view.findViewById(R.id.layoutGuideLevel);
															layoutlevel.setOnClickListener(v -> {
																// Tapping the level guide closes it and chains a
																// guide on the first attached row. Tapping that
																// guide opens FirstPassActivity with the id of the
																// first node from this same answer.
																controller.remove();
																if (rvWork!=null&&breakWorkAdapter.getData().size() > 0) {
																	if (getActivity()==null){
																		return;
																	}
																	//如果有第一个等级引导，第二个引导开启
																	NewbieGuide.with(getActivity())
																			.setLabel("yi")//设置引导页标识
																			.alwaysShow(false)//每次应用启动时,是否重新显示引导页
																			.addGuidePage(//添加新的引导页
																					GuidePage.newInstance()
																							.addHighLight(rvWork.getChildAt(0), HighLight.Shape.ROUND_RECTANGLE, 10, 20, null)
																							.setLayoutRes(R.layout.view_guide3, R.id.layoutGuide3)
																							.setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
																								@Override
																								public void onLayoutInflated(View view, Controller controller) {
																									LinearLayout layoutGuide3 = view.findViewById(R.id.layoutGuide3);
																									layoutGuide3.setOnClickListener(v -> {
																										UMEventBus.getInstance().umEvent(getAttachContext(), "click_node_1_task");
																										FirstPassActivity.open(getActivity(), nodeListBean.getList().get(0).getId());
																										controller.remove();
																									});
																								}
																							})

																			)
																			.show();//显示引导页
																}
															});
														}
													})

									)
									.build();
							if (isVisible == 1) {
								newbieGuide.show();
							}
						}
					});

				}
			}
			// Any NODE_LIST answer that leaves the adapter empty, including a null bean, shows the
			// empty message. Retry restarts from GRADE_ID.
			if (breakWorkAdapter.getData().size() == 0) {
				listShowError(ResourceUtil.getString(R.string.empty_message));
				layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
					@Override
					public void onStatusLayoutClicked() {
						listShowLoading();
						initData();
					}
				});
			}


		} else if (RequestCode.NODE_EDIT == what) {
			//关卡详情
			NodeDetailBean nodeDetailBean = (NodeDetailBean) object;
			// Any earlier detail dialog is replaced. The new one is filled from the node details:
			// course, stardust, task, level, stardust list and eggplant counts.
			if (nodeDetailBean != null) {
				if (breakDetailDialog != null) {
					breakDetailDialog.dismiss();
					breakDetailDialog = null;
				}
				breakDetailDialog = new BreakDetailDialog(getAttachContext());
				breakDetailDialog.setPos(nodeDetailBean.getCourse_info().getCourse_id());
				breakDetailDialog.setTitle(nodeDetailBean.getAbbreviation());
				breakDetailDialog.setTaskTitle(nodeDetailBean.getCourse_info().getCourse_name());
				breakDetailDialog.setStardustNum(nodeDetailBean.getUser_stardust(), nodeDetailBean.getAll_stardust());
				breakDetailDialog.setTaskNum(nodeDetailBean.getUser_task_count(), nodeDetailBean.getAll_task_count());
				breakDetailDialog.setLevel(nodeDetailBean.getCourse_info().getCourse_grade_info().getLevel());
				breakDetailDialog.setList(nodeDetailBean.getStardust_list());
				breakDetailDialog.setEggPlantNum(nodeDetailBean.getUser_eggplant(), nodeDetailBean.getAll_eggplant());
				breakDetailDialog.setCallBack(new BreakDetailDialog.CallBack() {
					@Override
					public void onItemClick(int position) {

						UMEventBus.getInstance().umEvent(getAttachContext(), "click_all_node_copy", "all_node_copy", nodeDetailBean.getCourse_info().getCourse_id());

						CourseDetailActivity.open(getAttachContext(), nodeDetailBean.getCourse_info().getCourse_id(), 0);
						breakDetailDialog.dismiss();
					}

					@Override
					public void onItemClick(View v, int selPos, int type) {
						// Type 0 opens the exercise for selPos. Any other type opens a pass screen
						// only when passId is 1 or 2, and the dialog is closed in every case.
						if (type == 0) {
							UMEventBus.getInstance().umEvent(getAttachContext(), "click_all_node_task", "node_task", selPos);
							ExerciseDetailActivity.open(getAttachContext(), selPos);//习题
						} else {
							if (passId == 1) {
								UMEventBus.getInstance().umEvent(getAttachContext(), "click_node_1_task");
								FirstPassActivity.open(getAttachContext(), passId);
							} else if (passId == 2) {
								UMEventBus.getInstance().umEvent(getAttachContext(), "click_node_2_task");
								SecondPassActivity.open(getAttachContext(), passId);
							}

						}
						breakDetailDialog.dismiss();
					}
				});
				breakDetailDialog.show();
			}
		}

	}


	/**
	 * The status layout is reset first, and then a view is chosen by error code.
	 */
	@Override
	public void onCaseError(int what, String error) {

		listHideState();
		if (what == RequestCode.ERROR_GRADE_ID) {
			// A GRADE_ID error whose text equals the login_error string shows a login prompt that
			// opens LoginActivity. Any other text is toasted and shown with a retry that restarts
			// from GRADE_ID.
			if (error != null && error.equals(ResourceUtil.getString(R.string.login_error))) {
				listShowError(ResourceUtil.getString(R.string.follow_login_error));
				listShowLoginError(ResourceUtil.getString(R.string.follow_go_login));
				layoutStatus.setLoginCallback(new HeyTowerStatusLayout.LoginCallback() {
					@Override
					public void onLoginClicked() {
						LoginActivity.open(getAttachContext());
					}
				});
			} else {
				ToastUtils.safeToast(error);
				listShowError(error);
				layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
					@Override
					public void onStatusLayoutClicked() {
						listShowLoading();
						initData();
					}
				});
			}
		} else if (what == RequestCode.ERROR_NODE_LIST) {
			// A NODE_LIST error hides the grid and side labels and offers a retry that restarts
			// the whole chain.
			listShowError(error);
			ToastUtils.safeToast(error);
			if (rvWork != null) rvWork.setVisibility(View.GONE);
			ExViewUtil.gone(tvSystem, tvSeason, tvSecretMirror);
			layoutStatus.setCallback(new HeyTowerStatusLayout.Callback() {
				@Override
				public void onStatusLayoutClicked() {
					listShowLoading();
					initData();
				}
			});
		} else {
			// Other codes, including NODE_EDIT errors, only produce a toast and leave the layout
			// hidden.
			ToastUtils.safeToast(error);
		}
	}

	/**
	 * Clears both the loading message and the login error text so that no earlier state shows
	 * through the spinner.
	 */
	public void listShowLoading() {
		if (rvWork != null) rvWork.setVisibility(View.GONE);
		ExViewUtil.gone(tvSystem, tvSeason, tvSecretMirror);
		if (layoutStatus != null) {
			layoutStatus.setVisibility(View.VISIBLE);
			layoutStatus.setLoadingMsg("");
			layoutStatus.showLoginError("");
			layoutStatus.showLoading();
		}
	}

	public void listShowError(String msg) {
		ExViewUtil.gone(rvWork);
		if (layoutStatus != null) {
			layoutStatus.setVisibility(View.VISIBLE);
			layoutStatus.showStatus(msg);
		}
	}

	/**
	 * Only tvSystem is shown again. The season and mirror labels are left to the NODE_LIST branch.
	 */
	public void listHideState() {
		if (layoutStatus != null) layoutStatus.hideAll();
		if (rvWork != null) rvWork.setVisibility(View.VISIBLE);
		ExViewUtil.show(tvSystem);
	}

	/**
	 * 显示登录错误
	 */
	public void listShowLoginError(String error) {
		// Same hiding as listShowLoading, with the login error text on the status layout instead
		// of a spinner.
		if (layoutStatus != null) {
			layoutStatus.setVisibility(View.VISIBLE);
			layoutStatus.showLoginError(error);
		}
		if (rvWork != null) rvWork.setVisibility(View.GONE);
		ExViewUtil.gone(tvSystem, tvSeason, tvSecretMirror);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is paired here with onPause, in addition to the power_sel and power_no_sel
		// bus events.
		MobclickAgent.onPageStart("PowerBreakFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PowerBreakFragment");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// All three dialogs are dismissed and dropped so that none remains shown once the
		// fragment's view is gone.
		if (levelDialog != null) {
			levelDialog.dismiss();
			levelDialog = null;
		}
		if (breakDetailDialog != null) {
			breakDetailDialog.dismiss();
			breakDetailDialog = null;
		}

		if (ruleDialog != null) {
			ruleDialog.dismiss();
			ruleDialog = null;
		}
	}
}
