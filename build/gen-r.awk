# awk -v pkg=P [-v final=1] -f gen-r.awk MERGED_R.txt SYMBOLS_R.txt > R.java   (mawk-safe)
# Fields of SYMBOLS (an AAR's R.txt) with the ids of MERGED (aapt's R.txt). Styleables are
# rebuilt from the AAR's own attr list (android:* ids from the AAR, others from MERGED), sorted.
function hex2num(h,   i, n) {
  n = 0; h = tolower(h); sub(/^0x/, "", h)
  for (i = 1; i <= length(h); i++) n = n * 16 + index("0123456789abcdef", substr(h, i, 1)) - 1
  return n
}
function num2hex(n,   s, d) {
  if (n == 0) return "0x0"
  for (s = ""; n > 0; n = (n - d) / 16) { d = n % 16; s = substr("0123456789abcdef", d + 1, 1) s }
  return "0x" s
}
function open_class(t) {
  if (t == cls) return
  if (cls != "") print "    }"
  cls = t; print "    public static final class " t " {"
}
function flush_styleable(   i, j, tid, tn, line) {
  if (sname == "") return
  for (i = 2; i <= nchild; i++) {
    tid = cid[i]; tn = cname[i]
    for (j = i - 1; j >= 1 && cid[j] > tid; j--) { cid[j + 1] = cid[j]; cname[j + 1] = cname[j] }
    cid[j + 1] = tid; cname[j + 1] = tn
  }
  line = ""
  for (i = 1; i <= nchild; i++) line = line (i > 1 ? ", " : "") num2hex(cid[i])
  print "        public static " mod "int[] " sname " = { " line " };"
  for (i = 1; i <= nchild; i++) print "        public static " mod "int " sname "_" cname[i] " = " (i - 1) ";"
  sname = ""; nchild = 0
}
BEGIN { mod = final ? "final " : "" }
FNR == NR { if ($1 == "int" && $2 != "styleable") id[$2 " " $3] = $4; next }
FNR == 1 { print "package " pkg ";\n\npublic final class R {"; started = 1 }
$1 == "int[]" {
  flush_styleable(); open_class("styleable"); sname = $3; nlib = 0
  for (i = 5; i < NF; i++) { v = $i; sub(/,$/, "", v); libid[nlib++] = v }
  next
}
$1 == "int" && $2 == "styleable" {
  if (substr($3, 1, length(sname) + 1) != sname "_") { print "gen-r: " $3 " outside " sname > "/dev/stderr"; exit 1 }
  child = substr($3, length(sname) + 2)
  if (child ~ /^android_/) v = libid[$4 + 0]
  else if (("attr " child) in id) v = id["attr " child]
  else { v = "0x0"; missing++ }
  nchild++; cid[nchild] = hex2num(v); cname[nchild] = child
  next
}
$1 == "int" {
  flush_styleable(); open_class($2)
  if (($2 " " $3) in id) v = id[$2 " " $3]; else { v = "0x0"; missing++ }
  print "        public static " mod "int " $3 " = " v ";"
}
END {
  if (!started) print "package " pkg ";\n\npublic final class R {"
  flush_styleable(); if (cls != "") print "    }"
  print "}"
  if (missing) print "gen-r: " pkg ": " missing " symbol(s) not in the merged resources, set to 0" > "/dev/stderr"
}
