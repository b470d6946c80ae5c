package com.rentedex.lib_sqlitecipher;

public final class R {
    private R() {}

    public static final class string {
        public static final int library_android_database_sqlcipher_author = 2131690165;
        public static final int library_android_database_sqlcipher_authorWebsite = 2131690166;
        public static final int library_android_database_sqlcipher_isOpenSource = 2131690167;
        public static final int library_android_database_sqlcipher_libraryDescription = 2131690168;
        public static final int library_android_database_sqlcipher_libraryName = 2131690169;
        public static final int library_android_database_sqlcipher_libraryVersion = 2131690170;
        public static final int library_android_database_sqlcipher_libraryWebsite = 2131690171;
        public static final int library_android_database_sqlcipher_licenseLink = 2131690172;
        public static final int library_android_database_sqlcipher_repositoryLink = 2131690173;

        private string() {}
    }
}
