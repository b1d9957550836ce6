package app.support;

import selrivan.ukrasizatorte.WebActivity;

public class BackPressResetTask implements Runnable
{
    public final WebActivity webActivity;
    public BackPressResetTask(WebActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    public void run() {
        this.webActivity.doubleTapToExit = false;
    }
}
