/*
 * Shows one of seven pickers, chosen by the "type" intent extra. It loads that picker's options
 * from the server and hands the user's choice back to the caller through setResult, using a
 * different result code for each picker. initView reads the caller's extras, hides every section
 * the chosen picker does not use, binds an adapter and starts a single load. Each load callback
 * fills a list field and passes it to the adapter. Choices come back either through onClick
 * (season buttons, theme-type buttons, worker toggle, save) or through onSelect, which adapters
 * call because the activity is handed to them as their ItemCallback. The season label 第五季 changes
 * texts, query parameters, adapters and whether the honour-title field appears, all across the
 * class.
 */
package com.aliyun.svideo.editor.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.aliyun.svideo.editor.R;
import com.aliyun.svideo.editor.bean.DataItems;
import com.aliyun.svideo.editor.bean.ItemCallback;
import com.aliyun.svideo.editor.bean.VideoCategory;
import com.aliyun.svideo.editor.bean.VideoCategoryAdapter;
import com.aliyun.svideo.editor.bean.VideoGroup;
import com.aliyun.svideo.editor.bean.VideoGroupAdapter;
import com.aliyun.svideo.editor.bean.VideoThemeAdapter;
import com.aliyun.svideo.editor.network.RequestClientBack;
import com.aliyun.svideo.editor.network.RequestManager;
import com.aliyun.svideo.editor.util.StatusBarUtil;
import com.aliyun.svideo.editor.util.UtilsStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频分类选择器
 * 支持7种不同类型的选择：
 * 0:季 1:主题 2:归属群体 3:记录类型 4:分类 5:主题类型 6:话题摘要
 */
public class FenLeiActivity extends Activity implements View.OnClickListener, ItemCallback {
    /**
     * Read once from the "type" extra in initView, defaulting to 0. onClick and onSelect branch on
     * it, and it is passed on to adapters in setData.
     */
    private int type;//0季 1主题 2归属群体 3记录类型 4分类 5主题类型 6话题摘要
    /**
     * Season label sent by the caller and compared with the literals 第三季, 第四季 and 第五季. It stays
     * null when the extra is absent, and every comparison calls equals on the literal, so null
     * simply matches nothing.
     */
    private String seasonText;
    /**
     * Regular groups loaded by getVideoGroupList. Any record whose title contains 劳模 is kept out
     * of this list and held in videoGroupWorker instead.
     */
    private List<VideoGroup> groupList = new ArrayList<>();
    private VideoGroupAdapter videoGroupAdapter;
    /**
     * Filled by getVideoThemeList. For type 1 the save button scans it for the first item whose
     * selected flag is set, so the flags on these objects decide what is returned.
     */
    private List<VideoGroup> themeList = new ArrayList<>();
    private VideoThemeAdapter videoThemeAdapter;
    /**
     * Every record type from getVideoTopicList. The radio group filters it into sowTopicList by
     * typeKey.
     */
    private List<VideoGroup> topicList = new ArrayList<>();
    /**
     * Topic summaries from the server, with an "其它" entry of id 0 always appended last.
     */
    private List<VideoGroup> titleList = new ArrayList<>();
    /**
     * videoGroup is the current regular-group choice, set from the preselected id or by onSelect.
     * videoGroupWorker is toggled on its own through llWorker, so both can be returned together.
     */
    private VideoGroup videoGroup, videoGroupWorker;//归属群体 劳模群体
    /**
     * Subset of topicList shown for the checked radio button: either the JLSH items or the JLGZ
     * items.
     */
    private List<VideoGroup> sowTopicList = new ArrayList<>();
    /**
     * Ids the caller chose before, defaulting to 0 when absent. getVideoGroupList compares them
     * with each loaded record to restore the earlier selection.
     */
    private int videoGroupId, videoGroupWorkerId;

    private RecyclerView rcvTopic;
    private RadioGroup rg;
    private ImageView ivWorker;
    private LinearLayout llWorker, llWorkerTitle;
    private View vWork;
    private EditText etWorkerTitle;
    private TextView tvRemark;
    /**
     * Replaced in initView by the "videoTopicList" extra and used to preselect topics on load. For
     * type 3 the save button clears it and refills it with the ticked items before returning it.
     */
    private List<VideoGroup> selectTopicList = new ArrayList<>();
    private VideoCategoryAdapter videoCategoryAdapter;
    /**
     * Caller's theme-type text. getVideoThemeList checks whether it contains 主题 to choose
     * themeType 0 or 1, and it is also passed to VideoThemeAdapter.
     */
    private String themeType = "";
    /**
     * Stays false until existDeptVideoTheme gets code 200. Until then, tapping tvZyTheme only
     * shows a toast and does not return.
     */
    private boolean isZyTheme = false;
    /**
     * Starts from the "workerTitle" extra and is overwritten on every edit of etWorkerTitle. It is
     * returned only when the worker group is selected.
     */
    private String workerTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alivc_fenlei);
        StatusBarUtil.setTranslucentStatus(this);
        UtilsStyle.statusBarLightMode(this);

        // All picker-specific setup, including the network request, happens in initView, so the
        // layout has to be inflated before it runs.
        initView();
    }

    /**
     * Each case of the switch below hides the other pickers' sections, sets the title, binds an
     * adapter and starts at most one request; the season picker needs none. The save button is
     * hidden for types 0, 4, 5 and 6, and for type 1 outside the fifth season, because those
     * pickers finish on a single tap.
     */
    private void initView() {
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvSave = findViewById(R.id.tvSave);
        tvSave.setOnClickListener(this);
        LinearLayout llSeason = findViewById(R.id.llSeason);
        RecyclerView rcvTitle = findViewById(R.id.rcvTitle);
        RecyclerView rcvTheme = findViewById(R.id.rcvTheme);
        RecyclerView rcvCategory = findViewById(R.id.rcvCategory);
        RecyclerView rcvGroup = findViewById(R.id.rcvGroup);
        LinearLayout llGroup = findViewById(R.id.llGroup);
        LinearLayout llTopic = findViewById(R.id.llTopic);
        LinearLayout llThemeType = findViewById(R.id.llThemeType);
        rcvTopic = findViewById(R.id.rcvTopic);
        // The hasExtra checks keep the field defaults when the caller sends nothing: an empty
        // string for themeType and workerTitle, and null for seasonText.
        if (getIntent().hasExtra("seasonText")) {
            seasonText = getIntent().getStringExtra("seasonText");
        }
        if (getIntent().hasExtra("themeType")) {
            themeType = getIntent().getStringExtra("themeType");
        }
        if (getIntent().hasExtra("workerTitle")) {
            workerTitle = getIntent().getStringExtra("workerTitle");
        }
        videoGroupId = getIntent().getIntExtra("videoGroupId", 0);
        videoGroupWorkerId = getIntent().getIntExtra("videoGroupWorkerId", 0);
        // Replaces the empty list created at the field when the caller sends one. The cast expects
        // the caller to have put an ArrayList of VideoGroup under "videoTopicList".
        if (getIntent().hasExtra("videoTopicList")) {
            selectTopicList = (ArrayList<VideoGroup>) getIntent().getSerializableExtra("videoTopicList");
        }
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            // The five season buttons each return a fixed label with code 300 from onClick, so no
            // list or request is needed here.
            case 0://季
                tvSave.setVisibility(View.GONE);
                rcvTheme.setVisibility(View.GONE);
                llThemeType.setVisibility(View.GONE);
                llTopic.setVisibility(View.GONE);
                llGroup.setVisibility(View.GONE);
                rcvCategory.setVisibility(View.GONE);
                rcvTitle.setVisibility(View.GONE);
                tvTitle.setText("视频归属");
                TextView tvSeason1 = findViewById(R.id.tvSeason1);
                tvSeason1.setOnClickListener(this);
                TextView tvSeason2 = findViewById(R.id.tvSeason2);
                tvSeason2.setOnClickListener(this);
                TextView tvSeason3 = findViewById(R.id.tvSeason3);
                tvSeason3.setOnClickListener(this);
                TextView tvSeason4 = findViewById(R.id.tvSeason4);
                tvSeason4.setOnClickListener(this);
                TextView tvSeason5 = findViewById(R.id.tvSeason5);
                tvSeason5.setOnClickListener(this);
                break;
            case 1://主题
                llSeason.setVisibility(View.GONE);
                llThemeType.setVisibility(View.GONE);
                llGroup.setVisibility(View.GONE);
                llTopic.setVisibility(View.GONE);
                rcvCategory.setVisibility(View.GONE);
                rcvTitle.setVisibility(View.GONE);
                tvTitle.setText("讲述主题");
                LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
                linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                rcvTheme.setLayoutManager(linearLayoutManager1);
                // In the fifth season, VideoThemeAdapter is used and the save button stays
                // visible, so saving scans themeList. In other seasons, VideoGroupAdapter gets
                // this activity as its callback, onSelect returns the tapped theme at once, and
                // save is hidden.
                if ("第五季".equals(seasonText)) {
                    videoThemeAdapter = new VideoThemeAdapter(this);
                    rcvTheme.setAdapter(videoThemeAdapter);
                } else {
                    tvSave.setVisibility(View.GONE);
                    videoGroupAdapter = new VideoGroupAdapter(this, this);
                    rcvTheme.setAdapter(videoGroupAdapter);
                }
                // Called only after the adapter is chosen, because the response callback feeds
                // whichever adapter matches seasonText.
                getVideoThemeList();
                break;
            case 2://归属群体
                rcvTheme.setVisibility(View.GONE);
                llThemeType.setVisibility(View.GONE);
                llSeason.setVisibility(View.GONE);
                llTopic.setVisibility(View.GONE);
                rcvCategory.setVisibility(View.GONE);
                rcvTitle.setVisibility(View.GONE);
                tvTitle.setText("选择视频所属群体");
                // These worker views are looked up only in this case. The llWorker click branch
                // and the group-load callback therefore work with them only when type is 2.
                ivWorker = findViewById(R.id.ivWorker);
                tvRemark = findViewById(R.id.tvRemark);
                vWork = findViewById(R.id.vWork);
                llWorkerTitle = findViewById(R.id.llWorkerTitle);
                llWorkerTitle.setVisibility(View.GONE);
                etWorkerTitle = findViewById(R.id.etWorkerTitle);
                llWorker = findViewById(R.id.llWorker);
                llWorker.setOnClickListener(this);
                // In the fifth season the remark and divider are hidden. The honour-title row is
                // shown straight away when a previous title was passed, and the watcher keeps
                // workerTitle equal to the field text on every change.
                if ("第五季".equals(seasonText)) {
                    tvRemark.setVisibility(View.GONE);
                    vWork.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(workerTitle)) {
                        llWorkerTitle.setVisibility(View.VISIBLE);
                        etWorkerTitle.setText(workerTitle);
                    }
                    etWorkerTitle.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            workerTitle = s.toString();
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }

                LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
                linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
                rcvGroup.setLayoutManager(linearLayoutManager2);
                videoGroupAdapter = new VideoGroupAdapter(this, this);
                rcvGroup.setAdapter(videoGroupAdapter);
                // Started after the adapter is set, since the callback preselects groups by id and
                // then calls setData on it.
                getVideoGroupList();
                break;
            case 3://记录
                rcvTheme.setVisibility(View.GONE);
                llThemeType.setVisibility(View.GONE);
                llSeason.setVisibility(View.GONE);
                llGroup.setVisibility(View.GONE);
                rcvCategory.setVisibility(View.GONE);
                rcvTitle.setVisibility(View.GONE);
                tvTitle.setText("记录类型");
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rcvTopic.setLayoutManager(linearLayoutManager);
                videoGroupAdapter = new VideoGroupAdapter(this, this);
                rcvTopic.setAdapter(videoGroupAdapter);
                // The radio group is used only for type 3. getVideoTopicList's callback checks one
                // of its buttons to restore the earlier choice.
                rg = findViewById(R.id.rg);
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Rebuilds the visible subset on each change. JLSH hides the list, because
                        // its items are already marked selected when they load; JLGZ shows the
                        // list so the user can tick items.
                        sowTopicList.clear();
                        if (checkedId == R.id.rbJLSH) {
                            rcvTopic.setVisibility(View.GONE);
                            for (VideoGroup item : topicList) {
                                if ("JLSH".equals(item.getTypeKey())) {
                                    sowTopicList.add(item);
                                }
                            }
                        } else if (checkedId == R.id.rbJLGZ) {
                            rcvTopic.setVisibility(View.VISIBLE);
                            for (VideoGroup item : topicList) {
                                if ("JLGZ".equals(item.getTypeKey())) {
                                    sowTopicList.add(item);
                                }
                            }
                        }
                        // The same sowTopicList object is passed every time, after it has been
                        // refilled.
                        videoGroupAdapter.setData(sowTopicList, type);
                    }
                });
                getVideoTopicList();
                break;
            case 4://分类
                tvSave.setVisibility(View.GONE);
                rcvTheme.setVisibility(View.GONE);
                llThemeType.setVisibility(View.GONE);
                llSeason.setVisibility(View.GONE);
                llGroup.setVisibility(View.GONE);
                llTopic.setVisibility(View.GONE);
                rcvTitle.setVisibility(View.GONE);
                tvTitle.setText("分类");
                LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(this);
                linearLayoutManager4.setOrientation(LinearLayoutManager.VERTICAL);
                rcvCategory.setLayoutManager(linearLayoutManager4);
                videoCategoryAdapter = new VideoCategoryAdapter(this, this);
                rcvCategory.setAdapter(videoCategoryAdapter);
                // Category loading posts a JSON body, unlike the other pickers, and the tapped
                // category returns through onSelect with code 500.
                microVideoCategory();
                break;
            case 5://主题类型
                tvSave.setVisibility(View.GONE);
                rcvTheme.setVisibility(View.GONE);
                llSeason.setVisibility(View.GONE);
                llGroup.setVisibility(View.GONE);
                llTopic.setVisibility(View.GONE);
                rcvCategory.setVisibility(View.GONE);
                rcvTitle.setVisibility(View.GONE);
                tvTitle.setText("主题类型");
                TextView tvGhTheme = findViewById(R.id.tvGhTheme);
                // The same season-dependent labels are sent back in the "themeType" extra from
                // onClick, so the text here and the returned text must stay identical.
                tvGhTheme.setText("第五季".equals(seasonText)?"主题讲述、专题讲述、思政课讲述":"工会主题");
                tvGhTheme.setOnClickListener(this);
                TextView tvZyTheme = findViewById(R.id.tvZyTheme);
                tvZyTheme.setText("第五季".equals(seasonText)?"案例选题讲述":"自主选题");
                tvZyTheme.setOnClickListener(this);
                // The answer arrives asynchronously. A tap on tvZyTheme before it arrives is
                // refused with a toast.
                existDeptVideoTheme();//判断自主选题是否开启
                break;
            case 6://话题摘要
                tvSave.setVisibility(View.GONE);
                rcvTheme.setVisibility(View.GONE);
                llThemeType.setVisibility(View.GONE);
                llSeason.setVisibility(View.GONE);
                llGroup.setVisibility(View.GONE);
                llTopic.setVisibility(View.GONE);
                rcvCategory.setVisibility(View.GONE);
                // rcvTitle is the only section this case leaves visible. Results come back through
                // onSelect with code 700.
                tvTitle.setText("话题摘要");
                LinearLayoutManager linearLayoutManager6 = new LinearLayoutManager(this);
                linearLayoutManager6.setOrientation(LinearLayoutManager.VERTICAL);
                rcvTitle.setLayoutManager(linearLayoutManager6);
                videoGroupAdapter = new VideoGroupAdapter(this, this);
                rcvTitle.setAdapter(videoGroupAdapter);
                getVideoTitleList();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves every clickable view. Each branch either finishes with a result or
        // shows a toast and keeps the picker open.
        int i = v.getId();
        if (i == R.id.ivBack) {
            finish();

        } else if (i == R.id.tvSeason1) {
            // Each season button returns its fixed label under "season" with result code 300.
            Intent intent = new Intent();
            intent.putExtra("season", "第一季");
            setResult(300, intent);
            finish();

        } else if (i == R.id.tvSeason2) {
            Intent intent = new Intent();
            intent.putExtra("season", "第二季");
            setResult(300, intent);
            finish();

        } else if (i == R.id.tvSeason3) {
            Intent intent = new Intent();
            intent.putExtra("season", "第三季");
            setResult(300, intent);
            finish();

        } else if (i == R.id.tvSeason4) {
            Intent intent = new Intent();
            intent.putExtra("season", "第四季");
            setResult(300, intent);
            finish();

        } else if (i == R.id.tvSeason5) {
            Intent intent = new Intent();
            intent.putExtra("season", "第五季");
            setResult(300, intent);
            finish();

        } else if (i == R.id.tvGhTheme) {
            // Returns the same label shown on tvGhTheme, with result code 600.
            Intent intent = new Intent();
            intent.putExtra("themeType", "第五季".equals(seasonText)?"主题讲述、专题讲述、思政课讲述":"工会主题");
            setResult(600, intent);
            finish();

        } else if (i == R.id.tvZyTheme) {
            // Returns the unit-theme label only after the server has said the unit has its own
            // themes. Otherwise the toast wording depends on the season.
            if(isZyTheme){//确认自主选题是否开启
                Intent intent = new Intent();
                intent.putExtra("themeType", "第五季".equals(seasonText)?"案例选题讲述":"自主选题");
                setResult(600, intent);
                finish();
            }else{
                if ("第五季".equals(seasonText)) {
                    ToastUtils.show(this, "单位未设置案例选题，请选择工会主题&思政课");
                } else {
                    ToastUtils.show(this, "单位未设置自主选题，请选择工会主题");
                }
            }

        } else if (i == R.id.llWorker) {
            // Flips the selected flag on the worker group object itself and redraws its check
            // icon. The honour-title row is shown only when the season is 第五季 and the group is now
            // selected.
            videoGroupWorker.setSelect(!videoGroupWorker.isSelect());
            ivWorker.setImageResource(videoGroupWorker.isSelect() ? R.mipmap.select_on_f : R.mipmap.select_off_f);
            if("第五季".equals(seasonText) && videoGroupWorker.isSelect()){
                llWorkerTitle.setVisibility(View.VISIBLE);
            }else{
                llWorkerTitle.setVisibility(View.GONE);
            }

        } else if (i == R.id.tvSave) {
            // Returns the first selected theme in list order with code 200. For example, if items
            // 2 and 5 are both flagged, only item 2 is sent.
            if (type == 1) {
                VideoGroup videoGroup = null;
                for (VideoGroup item : themeList) {
                    if (item.isSelect()) {
                        videoGroup = item;
                        break;
                    }
                }
                if (videoGroup == null) {
                    ToastUtils.show(this, "请选择主题");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("videoTheme", videoGroup);
                setResult(200, intent);
                finish();

            } else if (type == 2) {
                // A regular group is required, while the worker group is optional. In the fifth
                // season, a selected worker group also needs a non-empty workerTitle; with an
                // empty title, a toast is shown and the picker stays open.
                if (videoGroup == null ) {
                    ToastUtils.show(this, "请选择群体");
                    return;
                }
                if("第五季".equals(seasonText) && videoGroupWorker != null && videoGroupWorker.isSelect() && TextUtils.isEmpty(workerTitle)){
                    ToastUtils.show(this, "请输入最高荣誉名称");
                    return;
                }
                Intent intent = new Intent();
                if (videoGroup != null) {
                    intent.putExtra("videoGroup", videoGroup);
                }
                // Worker extras are added only while the worker group is selected, so the caller
                // gets no "videoGroupWorker" when it is off. Result code is 100.
                if (videoGroupWorker != null && videoGroupWorker.isSelect()) {
                    intent.putExtra("videoGroupWorker", videoGroupWorker);
                    intent.putExtra("workerTitle", workerTitle);
                }
                setResult(100, intent);
                finish();

            } else if (type == 3) {
                // Rebuilds the caller's topic list from the items currently in the adapter that
                // are flagged selected. It is returned with code 400 and cast to Serializable for
                // putExtra.
                selectTopicList.clear();
                for (VideoGroup item : videoGroupAdapter.list) {
                    if (item.isSelect()) {
                        selectTopicList.add(item);
                    }
                }
                if (selectTopicList.isEmpty()) {
                    ToastUtils.show(this, "请选择记录类型");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("videoTopicList", (Serializable) selectTopicList);
                setResult(400, intent);
                finish();
            }
        }
    }

    /**
     * 查询单位是否开启自主选题
     */
    private void existDeptVideoTheme() {
        // Asks the server, through the token request, whether the user's unit has its own themes.
        // Code 200 stores the boolean "data" in isZyTheme; any other code shows the server's msg.
        // Parse or network failures show a fixed toast and leave isZyTheme false.
        String url = RequestManager.getInstance().getUrl() + "/video/anonymous/existDeptVideoTheme";
        RequestManager.getInstance().getHttpToken(url, "", new RequestClientBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.i("主题类型", jsonObject.toString());
                try {
                    if (jsonObject.getInt("code") == 200) {
                        isZyTheme = jsonObject.getBoolean("data");
                    } else {
                        ToastUtils.show(FenLeiActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtils.show(FenLeiActivity.this, "主题类型解析错误");
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.show(FenLeiActivity.this, "系统繁忙，请稍后再试");
            }
        });
    }

    /**
     * 讲述主题列表
     */
    private void getVideoThemeList() {
        // pageSize 9999 fetches every theme in one page. For example, 第五季 with themeType 工会主题
        // gives "pageNum=1&pageSize=9999&seasonNumber=5&themeType=0".
        String param = "pageNum=1&pageSize=9999";
        if ("第四季".equals(seasonText) || "第五季".equals(seasonText)) {
            // themeType contains 主题 for 工会主题 but not for 自主选题 or 案例选题讲述; those, and the empty
            // default, send themeType=1. Any season other than 第四季 or 第五季, including null, sends
            // seasonNumber=3.
            param = param + "&seasonNumber=" + ("第四季".equals(seasonText)?4:5) + "" + "&themeType=" + (themeType.contains("主题")?"0":"1");
            if(!themeType.contains("主题")){
                // Only unit themes (themeType=1) are narrowed to the department id stored under
                // "secondDeptId".
                param = param + "&deptId="+RequestManager.getInstance().getSherInt("secondDeptId");
            }
        } else {
            param = param + "&seasonNumber=3";
        }
        String url = RequestManager.getInstance().getUrl() + "/video/anonymous/videoTheme";
        Log.i("讲述主题请求地址", url + "?" + param);
        RequestManager.getInstance().getHttp(url, param, new RequestClientBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("code") == 200) {
                        // Each record is parsed with Gson into a VideoGroup and appended.
                        // themeList is never cleared, so each load adds to whatever it already
                        // holds.
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("records");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            VideoGroup videoGroup = StatusBarUtil.getGson().fromJson(jsonArray.getJSONObject(i).toString(), VideoGroup.class);
                            themeList.add(videoGroup);
                        }
                        // Picks the same adapter that initView created for this season. Only
                        // VideoThemeAdapter receives themeType.
                        if ("第五季".equals(seasonText)) {
                            videoThemeAdapter.setData(themeList, themeType);
                        } else {
                            videoGroupAdapter.setData(themeList, type);
                        }
                    } else {
                        ToastUtils.show(FenLeiActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtils.show(FenLeiActivity.this, "讲述主题信息解析错误");
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.show(FenLeiActivity.this, "系统繁忙，请稍后再试");
            }
        });
    }

    /**
     * 归属群体列表
     */
    private void getVideoGroupList() {
        String param = "";
        String url = RequestManager.getInstance().getUrl() + "/video/anonymous/videoGroup";
        // Group loading sends no parameters and reads data.records, as the theme load does.
        RequestManager.getInstance().getHttp(url, param, new RequestClientBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("code") == 200) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("records");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            VideoGroup videoGroup = StatusBarUtil.getGson().fromJson(jsonArray.getJSONObject(i).toString(), VideoGroup.class);
                            // A record whose title contains 劳模 fills the worker slot and its
                            // remark text instead of joining groupList; if several match, the last
                            // one wins. It is preselected when its id equals videoGroupWorkerId.
                            if (videoGroup.getTitle().contains("劳模")) {
                                llWorker.setVisibility(View.VISIBLE);
                                tvRemark.setText(videoGroup.getRemark());
                                videoGroupWorker = videoGroup;
                                if (videoGroup.getId() == videoGroupWorkerId) {
                                    videoGroup.setSelect(true);
                                    ivWorker.setImageResource(R.mipmap.select_on_f);
                                    if("第五季".equals(seasonText)){
                                        llWorkerTitle.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // A regular group whose id matches videoGroupId is flagged and
                                // also stored in videoGroup, so save works without a new tap. With
                                // the default id 0, a group is preselected only if the server
                                // sends one with id 0.
                                if (videoGroup.getId() == videoGroupId) {
                                    videoGroup.setSelect(true);
                                    FenLeiActivity.this.videoGroup = videoGroup;
                                }
                                groupList.add(videoGroup);
                            }
                        }
                        videoGroupAdapter.setData(groupList, type);
                    } else {
                        ToastUtils.show(FenLeiActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtils.show(FenLeiActivity.this, "视频群体信息解析错误");
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.show(FenLeiActivity.this, "系统繁忙，请稍后再试");
            }
        });
    }

    /**
     * 记录类型列表
     */
    private void getVideoTopicList() {
        // Maps the season label to a query. For example, 第四季 gives "seasonNumber=4", while any
        // other label, or null, sends an empty parameter string.
        String param = "";
        if ("第五季".equals(seasonText)) {
            param = param + "seasonNumber=5";
        } else if ("第四季".equals(seasonText)) {
            param = param + "seasonNumber=4";
        } else if ("第三季".equals(seasonText)) {
            param = param + "seasonNumber=3";
        }
        String url = RequestManager.getInstance().getUrl() + "/video/anonymous/videoTopic";
        Log.i("记录类型请求地址", url + "?" + param);
        RequestManager.getInstance().getHttp(url, param, new RequestClientBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("code") == 200) {
                        Log.i("记录类型", jsonObject.toString());
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("records");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            VideoGroup videoGroup = StatusBarUtil.getGson().fromJson(jsonArray.getJSONObject(i).toString(), VideoGroup.class);
                            // Every JLSH record starts selected. Any record whose id matches a
                            // topic passed in by the caller is also marked selected.
                            if ("JLSH".equals(videoGroup.getTypeKey())) {
                                videoGroup.setSelect(true);
                            }
                            for (VideoGroup item : selectTopicList) {
                                if (item.getId() == videoGroup.getId()) {
                                    videoGroup.setSelect(true);
                                }
                            }
                            topicList.add(videoGroup);
                        }
                        // Restores the radio choice: JLSH only when the caller's sole previous
                        // topic was a JLSH item, otherwise JLGZ, including when no topics were
                        // passed. The matching subset is then loaded into the adapter.
                        if (selectTopicList != null && selectTopicList.size() == 1 && "JLSH".equals(selectTopicList.get(0).getTypeKey())) {
                            rg.check(R.id.rbJLSH);
                            rcvTopic.setVisibility(View.GONE);
                            sowTopicList.clear();
                            for (VideoGroup item : topicList) {
                                if ("JLSH".equals(item.getTypeKey())) {
                                    sowTopicList.add(item);
                                }
                            }
                        } else {
                            rg.check(R.id.rbJLGZ);
                            rcvTopic.setVisibility(View.VISIBLE);
                            sowTopicList.clear();
                            for (VideoGroup item : topicList) {
                                if ("JLGZ".equals(item.getTypeKey())) {
                                    sowTopicList.add(item);
                                }
                            }
                        }
                        videoGroupAdapter.setData(sowTopicList, type);
                    } else {
                        ToastUtils.show(FenLeiActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(FenLeiActivity.this, "记录类型信息解析错误");
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.show(FenLeiActivity.this, "系统繁忙，请稍后再试");
            }
        });
    }

    /**
     * 话题摘要列表
     */
    private void getVideoTitleList() {
        // Always asks for season 5 summaries, whatever seasonText holds.
        String param = "pageNum=1&pageSize=9999&seasonNumber=5";
        String url = RequestManager.getInstance().getUrl() + "/video/anonymous/videoTitle";
        RequestManager.getInstance().getHttp(url, param, new RequestClientBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("code") == 200) {
                        Log.i("话题摘要", jsonObject.toString());
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("records");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            VideoGroup videoGroup = StatusBarUtil.getGson().fromJson(jsonArray.getJSONObject(i).toString(), VideoGroup.class);
                            titleList.add(videoGroup);
                        }
                        // Adds a local "其它" entry with id 0 after the server records, so it is
                        // always the last option, even when the server returns none.
                        VideoGroup videoGroup = new VideoGroup();
                        videoGroup.setVideoTitle("其它");
                        videoGroup.setId(0);
                        titleList.add(videoGroup);
                        videoGroupAdapter.setData(titleList, type);
                    } else {
                        ToastUtils.show(FenLeiActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(FenLeiActivity.this, "话题摘要解析错误");
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.show(FenLeiActivity.this, "系统繁忙，请稍后再试");
            }
        });
    }

    /**
     * 分类
     */
    private void microVideoCategory() {
        // Builds the JSON body {"pageNum":1,"pageSize":100}. The catch is there because
        // JSONObject.put declares a checked JSONException.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        String url = RequestManager.getInstance().getUrl() + "/video/anonymous/microVideoCategoryList";
        RequestManager.getInstance().postHttp(url, body, new RequestClientBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject dataItems = jsonObject.getJSONObject("data");
                        // Parses the whole "data" object into DataItems with Gson and hands its
                        // records to the category adapter.
                        DataItems items = StatusBarUtil.getGson().fromJson(dataItems.toString(), DataItems.class);
                        videoCategoryAdapter.setData(items.getRecords());
                    } else {
                        ToastUtils.show(FenLeiActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtils.show(FenLeiActivity.this, "分类信息解析错误，请刷新重试");
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.show(FenLeiActivity.this, "系统繁忙，请稍后再试");
            }
        });
    }

    @Override
    public void onSelect(VideoGroup videoGroup, VideoCategory category) {
        // Type 1 and type 6 return the tapped VideoGroup at once, with codes 200 and 700. Type 4
        // returns the tapped category with code 500.
        if (type == 1) {//主题
            Intent intent = new Intent();
            intent.putExtra("videoTheme", videoGroup);
            setResult(200, intent);
            finish();

        } else if (type == 2) {//归属群体
            // Stores the tapped group without finishing. The save button later checks it and
            // returns it with code 100.
            this.videoGroup = videoGroup;

        } else if (type == 4) {//分类
            Intent intent = new Intent();
            intent.putExtra("videoCategory", category);
            setResult(500, intent);
            finish();

        }else if (type == 6) {//话题摘要
            Intent intent = new Intent();
            intent.putExtra("videoTitle", videoGroup);
            setResult(700, intent);
            finish();
        }
    }
}
