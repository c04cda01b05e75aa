package com.pelrivex.google.play.games;

public final class R {

    private R() { }

    public static final class string {
        public static int game_services_project_id = 2131886289;

        private string() { }
    }

}
