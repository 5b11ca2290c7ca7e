/*
 * Shows the about screen with a titled header and a back control, and opens a different screen for
 * each of its five text entries. onCreate must call setContentView before initView, so that
 * findViewById can find the entries. onClick then routes each tap by the view's id to
 * UIManager.switcher with the target screen class.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvProfile;
    private TextView mTvTeam;
    private TextView mTvProfessor;
    private TextView mJob;
    private TextView mTvJoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Sets the header title from the about_title string, with the back label from tv_back; the
        // zero arguments leave the other title options unset.
        TitleManager.showTitle(this, null, Integer.valueOf(R.string.about_title),
                true, 0, R.string.tv_back, 0);
        initView();
    }

    void initView() {
        mTvProfile = (TextView) findViewById(R.id.tv_profile);
        mTvProfile.setOnClickListener(this);
        mTvTeam = (TextView) findViewById(R.id.tv_team);
        mTvTeam.setOnClickListener(this);
        mTvProfessor = (TextView) findViewById(R.id.tv_professor);
        mTvProfessor.setOnClickListener(this);
        mJob = (TextView) findViewById(R.id.tv_job);
        mJob.setOnClickListener(this);
        mTvJoin = (TextView) findViewById(R.id.tv_join);
        mTvJoin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The switch is keyed on view ids, so only the five registered entries navigate; a tap on
        // any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.tv_profile:
                UIManager.switcher(this, CompanyAboutActivity.class);
                break;
            case R.id.tv_team:
                UIManager.switcher(this, ManagerTeamActivity.class);
                break;
            case R.id.tv_professor:
                UIManager.switcher(this, ProfessorActivity.class);
                break;
            case R.id.tv_job:
                UIManager.switcher(this, JobsActivity.class);
                break;
            case R.id.tv_join:
                UIManager.switcher(this, PartnerActivity.class);
                break;
        }
    }
}
