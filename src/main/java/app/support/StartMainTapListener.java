package app.support;

import selrivan.ukrasizatorte.StartMain;

import android.view.View;

public class StartMainTapListener implements View.OnClickListener
{
    public final StartMain startMain;
    public StartMainTapListener(StartMain startMain) {
        this.startMain = startMain;
    }

    @Override
    public void onClick(View v) {
        startMain.checkInternetAndStart();
    }
}
