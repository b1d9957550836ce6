package app.support;

import selrivan.ukrasizatorte.StartMain;

import android.view.View;

public class StartMainClickListener implements View.OnClickListener
{
    public final StartMain startMain;
    public StartMainClickListener(StartMain startMain) {
        this.startMain = startMain;
    }

    @Override
    public void onClick(View v) {
        startMain.checkInternetAndStart();
    }
}
