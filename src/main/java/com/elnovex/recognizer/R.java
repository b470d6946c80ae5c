package com.elnovex.recognizer;

public final class R{
        private R(){

        }
}
