/*
 * Stand-in for the parallel port's native library "pp" that dralavel.LinSendToParPort loads.
 * Not a port driver: every write (address and value) is recorded as one line "address value",
 * in decimal, in the file that the environment variable PP_RECORD names, else /tmp/fenlarioPP.log.
 *
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux stubs/pp/pp.c -o target/libpp.so
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static FILE *record = NULL;

JNIEXPORT void JNICALL Java_dralavel_LinSendToParPort_output(JNIEnv *env, jclass cls, jshort address, jshort value)
{
	if (record == NULL) {
		const char *name = getenv("PP_RECORD");
		record = fopen(name != NULL ? name : "/tmp/fenlarioPP.log", "a");
		if (record == NULL)
			return;
		setvbuf(record, NULL, _IOLBF, 0);
	}
	fprintf(record, "%d %d\n", address, value & 0xFF);
}
