package ps.intro.turkishser;

import android.app.Application;

import ps.intro.turkishser.data.ContentRepository;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContentRepository.init(getApplicationContext());
    }
}
